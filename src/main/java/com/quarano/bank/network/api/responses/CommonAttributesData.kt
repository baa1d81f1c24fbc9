/*
 * Generic holder of the "attributes" list; null when the key is absent.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

class CommonAttributesData<Attrs> {
    @SerializedName("attributes")
    var attrs: List<Attrs>? = null

        private set
}
