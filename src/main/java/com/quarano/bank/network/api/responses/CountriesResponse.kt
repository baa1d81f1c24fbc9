/*
 * When "attributes" is absent, countries keeps its empty-list initializer instead of becoming
 * null.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.serializable.SerializableCountry

class CountriesResponse {
    @SerializedName("attributes")
    val countries: List<SerializableCountry> = emptyList()
}
