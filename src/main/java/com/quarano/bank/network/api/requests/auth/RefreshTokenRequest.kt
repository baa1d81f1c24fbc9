/*
 * Gson body carrying the refresh token under the key "refresh_token".
 */
package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

class RefreshTokenRequest(
    @SerializedName("refresh_token") val refreshToken: String,
)
