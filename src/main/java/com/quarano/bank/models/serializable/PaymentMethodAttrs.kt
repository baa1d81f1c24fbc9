/*
 * Gson shape of a payment method: id and name default to empty strings, and payways defaults to
 * null.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName

class PaymentMethodAttrs {
    @SerializedName("id")
    val id: String = ""

    @SerializedName("name")
    val name: String = ""

    @SerializedName("payways")
    var payways: PaymentMethodPayways? = null
        private set
}
