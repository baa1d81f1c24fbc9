/*
 * Sell-side counterpart of PaymentCurrencyBuy with the same nullable min and max and @Expose
 * markings.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentCurrencySell {
    @Expose
    @SerializedName("max")
    var max: Double? = null
        private set

    @Expose
    @SerializedName("min")
    var min: Double? = null
        private set
}
