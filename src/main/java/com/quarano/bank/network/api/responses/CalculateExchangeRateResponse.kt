/*
 * Top of the rate-quote JSON; callers reach the rate via data?.getAttributes()?.getRate().
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

class CalculateExchangeRateResponse {
    @SerializedName("data")
    var data: CalculateExchangeRateData? = null
        private set
}
