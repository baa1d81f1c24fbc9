/*
 * Gson sign-up body; countryCode goes out as "country", and acceptTerms is true unless a caller
 * passes false.
 */
package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

/**
 * A null referrer is left out of the JSON by a Gson instance with default settings.
 */
class SignUpRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("country") val countryCode: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("referrer") val referrer: String?,
    @SerializedName("acceptTerms") val acceptTerms: Boolean = true,
)
