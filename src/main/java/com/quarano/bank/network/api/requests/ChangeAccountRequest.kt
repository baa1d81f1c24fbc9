/*
 * Gson request body whose properties serialize as action, cryptos and type. This matches
 * ChangeActiveAccountStatusRequest's JSON shape.
 */
package com.quarano.bank.network.api.requests

import com.google.gson.annotations.SerializedName

class ChangeAccountRequest(
    @SerializedName("action") val action: String,
    @SerializedName("cryptos") val currencyShort: String,
    @SerializedName("type") val bankType: String
)
