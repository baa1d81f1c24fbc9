/*
 * Platform name and version as read from JSON, both nullable when the keys are missing.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

data class WebPlatformInfo(
    @SerializedName("name")
    val name: String?,
    @SerializedName("version")
    val version: String?
)
