/*
 * Maps raw account-type strings to enum constants, falling back to UNKNOWN__ when a string matches
 * no constant.
 */
package com.quarano.bank.type

import com.apollographql.apollo.api.EnumValue

enum class BankAccountType(override val rawValue: String) : EnumValue {
  CHECKING("CHECKING"),
  SAVINGS("SAVINGS"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): BankAccountType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
