package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.PartnerType
import com.quarano.bank.models.Partner

/**
 * One partner of the partners-rate answer, with the payment systems it offers for the asked pair.
 */
class SerializablePartner : Partner {
    @SerializedName("id")
    override val id: String = ""
    @SerializedName("slug")
    override val slug: String = ""
    @SerializedName("name")
    override val name: String = ""
    @SerializedName("systems")
    override val systems: List<SerializablePaymentSystem> = emptyList()

    /**
     * Derived from slug on each read; an unknown slug gives UNKNOWN.
     */
    override val partnerType: PartnerType
        get() = PartnerType.getValue(slug)
}
