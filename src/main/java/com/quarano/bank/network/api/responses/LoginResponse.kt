/*
 * Gson model of a login reply: the challenge to answer and the methods offered for it, each null
 * if missing.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponse {

    @SerializedName("challenge")
    @Expose
    var challenge: LoginChallenge? = null
        private set

    @SerializedName("methods")
    @Expose
    var methods: List<LoginMethod>? = null
        private set
}
