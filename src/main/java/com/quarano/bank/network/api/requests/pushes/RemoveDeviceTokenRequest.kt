/*
 * Gson body naming a device by its id under the key "deviceId".
 */
package com.quarano.bank.network.api.requests.pushes

import com.google.gson.annotations.SerializedName

class RemoveDeviceTokenRequest(
    @SerializedName("deviceId") val deviceId: String,
)
