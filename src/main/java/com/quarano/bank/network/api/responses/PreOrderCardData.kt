/*
 * Element under "data" of a pre-order card reply, mapping JSON "attributes" to attrs and "links"
 * to links.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

data class PreOrderCardData(
        @SerializedName("attributes")
        val attrs: PreOrderCardResponseAttrs,
        @SerializedName("links")
        val links: PreOrderCardResponseLinks
)
