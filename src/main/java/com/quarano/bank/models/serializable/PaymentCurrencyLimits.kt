/*
 * Groups buy and sell limits for a PaymentCurrency; a side missing from the JSON stays null.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentCurrencyLimits {
    @Expose
    @SerializedName("buy")
    var buy: PaymentCurrencyBuy? = null
        private set

    @Expose
    @SerializedName("sell")
    var sell: PaymentCurrencySell? = null
        private set
}
