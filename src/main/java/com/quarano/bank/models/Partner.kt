/*
 * Partner contract: id, PartnerType, name, slug and a list of SerializablePaymentSystem entries.
 */
package com.quarano.bank.models

import com.quarano.bank.common.enums.PartnerType
import com.quarano.bank.models.serializable.SerializablePaymentSystem

interface Partner {
    val id: String
    val partnerType: PartnerType
    val name: String
    val systems: List<SerializablePaymentSystem>
    val slug: String
}
