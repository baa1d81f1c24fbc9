/*
 * Implements Country for Gson, which fills the read-only name and code reflectively despite their
 * empty initializers.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.Country

class SerializableCountry: Country {
    @SerializedName("name")
    override val name: String = ""
    @SerializedName("code")
    override val code: String = ""
}
