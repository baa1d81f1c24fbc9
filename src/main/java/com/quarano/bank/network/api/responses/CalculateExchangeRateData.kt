/*
 * Middle layer of the rate-quote JSON, holding the "attributes" object that carries the rate.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

class CalculateExchangeRateData {
    @SerializedName("attributes")
    private var attributes: CalculateExchangeRateAttributes? = null

    /**
     * Returns null when "attributes" was missing, so callers must handle that case.
     */
    fun getAttributes(): CalculateExchangeRateAttributes? {
        return attributes
    }
}
