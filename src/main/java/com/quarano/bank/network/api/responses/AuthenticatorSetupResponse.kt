/*
 * Gson data class holding the "secret" and "provisioning_uri" strings of the response.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

data class AuthenticatorSetupResponse(
    @SerializedName("secret") val secret: String,
    @SerializedName("provisioning_uri") val provisioningUri: String,
)
