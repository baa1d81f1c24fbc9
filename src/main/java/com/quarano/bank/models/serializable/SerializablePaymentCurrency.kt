/*
 * Implements PaymentCurrency from Gson JSON. The @Expose marks matter only when the Gson instance
 * excludes fields without that annotation. All five properties are nullable, so absent keys leave
 * null rather than a default.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.PaymentCurrency

class SerializablePaymentCurrency: PaymentCurrency {
    @Expose
    @SerializedName("id")
    override val id: String? = null
    @Expose
    @SerializedName("isCrypto")
    override val isCrypto: Boolean? = null
    /**
     * Nested limits object, parsed as its own type.
     */
    @Expose
    @SerializedName("limits")
    override val limits: PaymentCurrencyLimits? = null
    @Expose
    @SerializedName("name")
    override val name: String? = null
    @Expose
    @SerializedName("symbol")
    override val symbol: String? = null
}
