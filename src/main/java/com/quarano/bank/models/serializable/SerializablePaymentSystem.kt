/*
 * Implements PaymentSystem from Gson JSON with nullable, exposed limits, rate and identifiers. The
 * method type is derived from slug on demand rather than parsed directly.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.PaymentMethodType
import com.quarano.bank.models.PaymentSystem

class SerializablePaymentSystem: PaymentSystem {
    @Expose
    @SerializedName("id")
    override val id: String? = null
    @Expose
    @SerializedName("max")
    override val max: Double? = null
    @Expose
    @SerializedName("min")
    override val min: Double? = null
    @Expose
    @SerializedName("name")
    override val name: String? = null
    @Expose
    @SerializedName("rate")
    override val rate: Double? = null
    @Expose
    @SerializedName("slug")
    override val slug: String? = null

    /**
     * A null slug becomes an empty string before lookup, and the lookup runs again on every
     * access.
     */
    override val paymentMethodType: PaymentMethodType
        get() = PaymentMethodType.getValue(slug ?: "")
}
