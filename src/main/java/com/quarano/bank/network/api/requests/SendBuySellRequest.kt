/*
 * Gson body for the payment buy and sell calls. SerializedName maps currencyFrom and currencyTo to
 * curFrom and curTo, and the amount stays a string.
 */
package com.quarano.bank.network.api.requests

import com.google.gson.annotations.SerializedName

class SendBuySellRequest(
    @SerializedName("curFrom")
    val currencyFrom: String,
    @SerializedName("curTo")
    val currencyTo: String,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("partner")
    val partner: String,
    @SerializedName("system")
    val system: String,
    @SerializedName("service")
    val service: String
)
