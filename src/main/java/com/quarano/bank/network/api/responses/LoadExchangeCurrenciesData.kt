/*
 * One element of the currencies "data" array; Gson maps its "attributes" object to currency, null
 * if missing.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.serializable.ExchangeCurrency

class LoadExchangeCurrenciesData {
    @SerializedName("attributes")
    var currency: ExchangeCurrency? = null
        private set
}
