/*
 * Links block of a pre-order card reply, holding only its self link string.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

data class PreOrderCardResponseLinks(
        @SerializedName("self")
        val self: String
)
