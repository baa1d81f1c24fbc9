package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

/**
 * The login is the user's email, sent under the same key as in SignUpRequest.
 */
class LoginRequest(
    @SerializedName("email") val login: String,
    @SerializedName("password") val password: String,
)
