/*
 * Gson data class for "ip", "country", "browser" and "platform"; every field is nullable, so
 * missing keys arrive as null.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

data class LoadInfoForWebLoginResponse(
    @SerializedName("ip") val ip: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("browser") val browser: WebBrowserInfo?,
    @SerializedName("platform") val platform: WebPlatformInfo?,
)
