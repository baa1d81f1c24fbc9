/*
 * Gson fills the private list from the "attributes" array, and callers read it only through
 * getAttributes.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.serializable.SerializableAccount

class AccountsResponse {
    @SerializedName("attributes")
    private var attributes: List<SerializableAccount>? = null

    /**
     * Returns null, not an empty list, when "attributes" was absent from the JSON.
     */
    fun getAttributes(): List<SerializableAccount>? {
        return attributes
    }
}
