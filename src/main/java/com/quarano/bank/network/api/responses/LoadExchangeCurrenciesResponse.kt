/*
 * Gson target for the "data" array, each item a LoadExchangeCurrenciesData wrapper.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

class LoadExchangeCurrenciesResponse {
    @SerializedName("data")
    var data: List<LoadExchangeCurrenciesData>? = null
        private set
}
