/*
 * Gson-filled fiat currency whose setters are private. Missing JSON fields keep the defaults:
 * empty code, null fees, and zero min and max.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.FiatCurrencyType
import java.io.Serializable

class FiatCurrency : Serializable {
    @SerializedName("code")
    val code: String = ""

    @SerializedName("fees")
    var fees: FiatCurrencyFees? = null
        private set

    @SerializedName("max")
    var max: Double = 0.0
        private set

    @SerializedName("min")
    var min: Double = 0.0
        private set

    /**
     * Computed on each read from code, so it always follows the value Gson wrote.
     */
    val currencyType: FiatCurrencyType
        get() = FiatCurrencyType.getValue(code)
}
