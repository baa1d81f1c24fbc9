/*
 * Holds a payment-currencies reply that Gson fills by reflection: a nullable currency list, whose
 * entries may also be null, plus the currency pairs.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.serializable.SerializablePaymentCurrency

class LoadPaymentCurrenciesResponse {

    @SerializedName("currencies")
    var currencies: List<SerializablePaymentCurrency?>? = null
        get() = field
        private set

    @SerializedName("pairs")
    var pairs: LoadPaymentCurrenciesPairsResponse? = null
        private set
}
