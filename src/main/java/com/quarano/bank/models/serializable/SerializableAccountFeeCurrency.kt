/*
 * Maps a fee currency from Gson JSON. Equality and hashing use only id, so entries sharing an id
 * collapse in sets and maps even when their symbol or name differ.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName

class SerializableAccountFeeCurrency {
    @SerializedName("symbol")
    var short: String = ""
    @SerializedName("id")
    var id: String = ""
    @SerializedName("name")
    var name: String = ""

    override fun equals(other: Any?): Boolean = other is SerializableAccountFeeCurrency && id == other.id

    override fun hashCode(): Int = id.hashCode()
}
