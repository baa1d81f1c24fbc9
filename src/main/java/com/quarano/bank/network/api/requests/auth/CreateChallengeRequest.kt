/*
 * Gson body that carries a single action id under "action_id".
 */
package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

class CreateChallengeRequest(
    @SerializedName("action_id") val actionId: String,
)
