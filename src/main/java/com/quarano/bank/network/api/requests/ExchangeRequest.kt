/*
 * Gson body for the quick-exchange buy call. The amount travels as a string, while both bank
 * account types are sent as integers.
 */
package com.quarano.bank.network.api.requests

import com.google.gson.annotations.SerializedName

class ExchangeRequest(
    @SerializedName("amount") val amount: String,
    @SerializedName("giveCurrencyId") val giveCurrencyId: String,
    @SerializedName("receiveCurrencyId") val receiveCurrencyId: String,
    @SerializedName("giveBankAccountType") val giveBankAccountType: Int,
    @SerializedName("receiveBankAccountType") val receiveBankAccountType: Int,
)
