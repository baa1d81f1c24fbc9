/*
 * Gson-filled fee rule with a nullable Int add part and a nullable Double multiply part; setters
 * are private.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FiatCurrencyFee : Serializable {
    @SerializedName("add")
    var add: Int? = null
        private set

    @SerializedName("multiply")
    var multiply: Double? = null
        private set
}
