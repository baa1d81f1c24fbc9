/*
 * Declares the ID scalar type, whose values map to Kotlin String.
 */
package com.quarano.bank.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
  ID {
    override fun typeName(): String = "ID"

    override fun className(): String = "kotlin.String"
  }

}
