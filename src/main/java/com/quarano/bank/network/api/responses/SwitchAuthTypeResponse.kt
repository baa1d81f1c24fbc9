/*
 * Reply to switching the auth type, exposing the JSON "id" as challengeId.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

class SwitchAuthTypeResponse(
        @SerializedName("id")
        val challengeId: String)
