/*
 * Top-level pre-order card reply; its single data field wraps attributes and links.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

data class PreOrderCardResponse(
        @SerializedName("data")
        val data: PreOrderCardData
)
