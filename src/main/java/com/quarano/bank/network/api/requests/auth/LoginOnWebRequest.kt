/*
 * Gson body carrying one code, serialized under the JSON key "code".
 */
package com.quarano.bank.network.api.requests.auth

import com.google.gson.annotations.SerializedName

class LoginOnWebRequest(
    @SerializedName("code") val code: String,
)
