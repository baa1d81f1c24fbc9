/*
 * One payway with code, name and its fiat currencies; FiatCurrency is also Serializable, so the
 * list can be serialized with it.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.PaymentMethodType
import java.io.Serializable

class PaymentMethodPayway : Serializable {
    @SerializedName("code")
    val code: String = ""

    @SerializedName("name")
    val name: String = ""

    @SerializedName("currencies")
    var currencies: List<FiatCurrency>? = null
        private set

    /**
     * Mapped from code by PaymentMethodType.getValue on every read.
     */
    val paymentMethodType: PaymentMethodType
        get() = PaymentMethodType.getValue(code)
}
