/*
 * Gson data class body with one code sent under the key "code".
 */
package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

data class SetupAuthenticatorRequest(
    @SerializedName("code") val code: String
)
