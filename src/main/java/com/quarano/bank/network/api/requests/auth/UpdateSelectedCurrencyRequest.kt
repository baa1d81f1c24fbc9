/*
 * Gson data class body holding one currency string under the key "currency".
 */
package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

data class UpdateSelectedCurrencyRequest(
    @SerializedName("currency") val currency: String,
)
