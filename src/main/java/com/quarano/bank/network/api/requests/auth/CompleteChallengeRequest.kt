/*
 * Gson body sending challengeId under "id" and code under "answer".
 */
package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

class CompleteChallengeRequest(
    @SerializedName("id") val challengeId: String,
    @SerializedName("answer") val code: String,
)
