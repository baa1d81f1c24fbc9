/*
 * Gson data class pairing a challenge id with a type string to send.
 */
package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

data class SwitchChallengeRequest(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
)
