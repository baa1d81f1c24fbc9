/*
 * Holds one backend environment's API URLs, origins and tokens, which Gson maps to snake_case JSON
 * keys, and serialises itself back to that JSON.
 */
package com.quarano.bank.ui.auth.sign_in.use_cases

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class Environment(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("api_bank") val bankApi: String,
    @SerializedName("api_auth") val authApi: String,
    @SerializedName("origin") val origin: String,
    @SerializedName("origin_auth") val originAuth: String?,
    @SerializedName("graph_ql") val originGraphQL: String?

    ) {

    /**
     * Builds a new Gson on each call.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }
}
