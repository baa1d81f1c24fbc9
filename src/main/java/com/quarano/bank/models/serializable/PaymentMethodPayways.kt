/*
 * Buy and sell payways plus crypto strings; each list defaults to empty instead of null when the
 * JSON omits it.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName

class PaymentMethodPayways {
    @SerializedName("buy")
    val buy: List<PaymentMethodPayway> = emptyList()

    @SerializedName("sell")
    val sell: List<PaymentMethodPayway> = emptyList()

    @SerializedName("crypto")
    val crypto: List<String> = emptyList()
}
