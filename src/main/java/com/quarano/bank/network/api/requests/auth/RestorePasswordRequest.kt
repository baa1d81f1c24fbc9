/*
 * Gson body carrying one email address under the JSON key "email".
 */
package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

class RestorePasswordRequest(
    @SerializedName("email") val email: String,
)
