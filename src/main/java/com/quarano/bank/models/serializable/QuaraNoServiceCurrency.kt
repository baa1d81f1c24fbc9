/*
 * Nullable id and symbol of a service currency, both written by Gson through private setters.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuaraNoServiceCurrency {
    @Expose
    @SerializedName("id")
    var id: String? = null
        private set

    @Expose
    @SerializedName("symbol")
    var symbol: String? = null
        private set
}
