/*
 * Payment method contract: non-null id, name and PartnerType, with optional PaymentMethodPayways.
 */
package com.quarano.bank.models

import com.quarano.bank.common.enums.PartnerType
import com.quarano.bank.models.serializable.PaymentMethodPayways

interface PaymentMethod {
    val id: String
    val name: String
    val type: PartnerType
    val payways: PaymentMethodPayways?
}
