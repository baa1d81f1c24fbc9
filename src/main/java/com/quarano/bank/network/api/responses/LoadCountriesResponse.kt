/*
 * Gson target holding the "countries" list and the "detected_country" string; Gson sets the fields
 * directly despite private setters, and each stays null when its key is missing.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.serializable.SerializableCountry

class LoadCountriesResponse {
    @SerializedName("countries")
    var countries: List<SerializableCountry>? = null
        private set

    @SerializedName("detected_country")
    var detectedCountry: String? = null
        private set
}
