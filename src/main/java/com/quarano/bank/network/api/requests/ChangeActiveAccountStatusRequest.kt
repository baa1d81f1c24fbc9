package com.quarano.bank.network.api.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the action, cryptos and type keys, so renaming these properties leaves the JSON
 * unchanged.
 */
class ChangeActiveAccountStatusRequest(
    @SerializedName("action")
    val activeWalletStatus: String,
    @SerializedName("cryptos")
    val currencyType: String,
    @SerializedName("type")
    val type: String
)
