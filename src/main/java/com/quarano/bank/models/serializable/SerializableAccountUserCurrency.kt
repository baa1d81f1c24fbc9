/*
 * Holds one user currency figure mapped by Gson. The value arrives as a string, while rate and
 * both trend differences are doubles. Keys missing from the JSON keep the zero or empty defaults.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName

class SerializableAccountUserCurrency {
    @SerializedName("symbol")
    var symbol: String = ""
    @SerializedName("trend")
    var trend: Int = 0
    @SerializedName("value")
    var value: String = ""
    @SerializedName("rate")
    var rate: Double = 0.0
    @SerializedName("trend_diff")
    var trendDiff: Double = 0.0
    @SerializedName("trend_diff_percent")
    var trendDiffPercent: Double = 0.0
}
