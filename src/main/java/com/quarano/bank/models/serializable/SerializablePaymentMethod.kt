/*
 * Implements PaymentMethod from a JSON object whose data sits under "attributes". Every interface
 * property reads through attrs, so a missing attributes block gives empty strings and null
 * payways.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.PartnerType
import com.quarano.bank.models.PaymentMethod

class SerializablePaymentMethod: PaymentMethod {
    @SerializedName("attributes")
    val attrs: PaymentMethodAttrs? = null

    override val id: String
        get() = attrs?.id ?: ""
    override val name: String
        get() = attrs?.name ?: ""
    /**
     * The type is derived from the attributes id, not a separate field; a missing id passes an
     * empty string to PartnerType.getValue.
     */
    override val type: PartnerType
        get() = PartnerType.getValue(attrs?.id?: "")
    override val payways: PaymentMethodPayways?
        get() = attrs?.payways
}
