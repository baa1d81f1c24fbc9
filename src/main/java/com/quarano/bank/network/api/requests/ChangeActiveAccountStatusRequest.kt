/*
 * Gson request body serialized as action, cryptos and type, so the Kotlin names status and id
 * differ from the keys.
 */
package com.quarano.bank.network.api.requests

import com.google.gson.annotations.SerializedName

class ChangeActiveAccountStatusRequest(
    @SerializedName("action")
    val status: String,
    @SerializedName("cryptos")
    val id: String,
    @SerializedName("type")
    val bankType: String
)
