/*
 * Attributes of a pre-order card reply, holding only whether a card is available.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

data class PreOrderCardResponseAttrs(
        @SerializedName("cardAvailable")
        val cardAvailable: Boolean
)
