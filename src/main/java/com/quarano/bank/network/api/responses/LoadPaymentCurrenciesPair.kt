/*
 * Gson target for one currency pair: ids and symbols for the from and to side plus min and max
 * values, all nullable and written only by Gson.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

class LoadPaymentCurrenciesPair {
    @SerializedName("fromId")
    var fromId: String? = null
        private set

    @SerializedName("fromSymbol")
    var fromSymbol: String? = null
        private set

    /**
     * Boxed Double, so a missing max or min is null rather than 0.0.
     */
    @SerializedName("max")
    var max: Double? = null
        private set

    @SerializedName("min")
    var min: Double? = null
        private set

    @SerializedName("toId")
    var toId: String? = null
        private set

    @SerializedName("toSymbol")
    var toSymbol: String? = null
        private set
}
