/*
 * Describes a service from JSON, with an id, a slug and an optional currency list that stays null
 * when absent. The service type is resolved from slug through QuaraNoServiceType.getValue each
 * time it is read.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName

class SerializableQuaraNoService {
    @SerializedName("id")
    val id: String = ""
    @SerializedName("slug")
    val slug: String = ""
    @SerializedName("currencies")
    val currencies: List<QuaraNoServiceCurrency>? = null

    val quaraNoServiceType: QuaraNoServiceType
        get() = QuaraNoServiceType.getValue(slug)
}
