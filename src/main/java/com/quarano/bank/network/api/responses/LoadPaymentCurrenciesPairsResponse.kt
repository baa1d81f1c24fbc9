/*
 * Gson target holding two LoadPaymentCurrenciesPair lists, one per "buy" and "sell" key; each is
 * null when its key is missing.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

class LoadPaymentCurrenciesPairsResponse {
    @SerializedName("buy")
    var buy: List<LoadPaymentCurrenciesPair>? = null
        private set

    @SerializedName("sell")
    var sell: List<LoadPaymentCurrenciesPair>? = null
        private set
}
