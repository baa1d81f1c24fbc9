/*
 * Gson body naming a challenge by its id, sent under "id".
 */
package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

class RepeatChallengeRequest(
    @SerializedName("id") val challengeId: String,
)
