/*
 * Gson data class for an exchange currency; type is recomputed from symbol by
 * CurrencyType.getValue on every read.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.CurrencyType

data class ExchangeCurrency(
    @SerializedName("id") val id: String,
    @SerializedName("symbol") val symbol: String,
    @SerializedName("name") val name: String
) {
    val type: CurrencyType get() = CurrencyType.getValue(symbol)
}
