/*
 * Implements CurrencyInterestRate from Gson JSON. Both interest figures and the minimum arrival
 * stay strings, and the currency enum is derived from the raw symbol rather than stored.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.CurrencyInterestRate

class SerializableCurrencyInterestRate: CurrencyInterestRate {
    @SerializedName("id")
    override val id: String = ""
    @SerializedName("precision")
    override val precision: Int = 0
    @SerializedName("interest_checking")
    override val interestChecking: String = ""
    @SerializedName("interest_savings")
    override val interestSavings: String = ""
    @SerializedName("name")
    override val name: String = ""
    /**
     * Holds the JSON "symbol" value; the currency getter resolves it into a CurrencyType.
     */
    @SerializedName("symbol")
    var currencyId: String = ""
    @SerializedName("min_arrival")
    override var minArrival: String = ""

    /**
     * Resolved again on every read, so assigning currencyId changes the result; what an
     * unrecognised symbol yields depends on CurrencyType.getValue.
     */
    override val currency: CurrencyType
        get() = CurrencyType.getValue(currencyId)
}
