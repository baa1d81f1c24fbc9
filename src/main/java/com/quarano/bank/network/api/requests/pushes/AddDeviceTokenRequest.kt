/*
 * Gson body registering a device token; type is "android" unless the caller passes another value.
 */
package com.quarano.bank.network.api.requests.pushes

import com.google.gson.annotations.SerializedName

class AddDeviceTokenRequest(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("token") val token: String,
    @SerializedName("type") val type: String = "android",
)
