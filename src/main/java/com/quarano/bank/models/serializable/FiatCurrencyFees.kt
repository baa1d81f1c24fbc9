package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Separate fee settings for the quarano and vendor sides; each may be null.
 */
class FiatCurrencyFees : Serializable {
    @SerializedName("quarano")
    var quarano: FiatCurrencyFee? = null
        private set

    @SerializedName("vendor")
    var vendor: FiatCurrencyFee? = null
        private set
}
