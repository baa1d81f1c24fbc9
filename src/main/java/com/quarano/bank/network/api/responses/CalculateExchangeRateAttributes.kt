/*
 * Gson target for one rate quote: the rate arrives as a string and getRate turns it into a Double,
 * beside two currency ids.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

class CalculateExchangeRateAttributes {
    @SerializedName("rate")
    var rate: String? = null
        /**
         * Gson writes the field directly, so the private setter does not block parsing.
         */
        private set

    @SerializedName("give_currency_id")
    val giveCurrencyId = ""

    @SerializedName("receive_currency_id")
    val receiveCurrencyId = ""

    // Parsed rate; 0.0 when missing or not a number.
    fun getRate(): Double {
        // For example "1.25" gives 1.25, while "abc" or a missing rate gives 0.0.
        return rate?.toDoubleOrNull() ?: 0.0
    }

}
