/*
 * Maps an account currency from Gson JSON, where the "min_arrival" key lands in deposit and
 * "symbol" in short. Equality checks id, deposit, rate and trend only, so a refreshed rate or
 * trend for the same id counts as a different value.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName

class SerializableAccountCurrency {
    @SerializedName("id")
    var id: String = ""
    @SerializedName("symbol")
    var short: String = ""
    @SerializedName("name")
    var name: String = ""
    @SerializedName("min_arrival")
    var deposit: String = ""
    @SerializedName("rate")
    var rate: Double = 0.0
    @SerializedName("has_tag")
    var hasTag: Boolean = false
    @SerializedName("trend")
    var trend: Int = 0
    @SerializedName("trend_diff_usd")
    var trendUsd: String? = null
    @SerializedName("trend_diff_percent")
    var trendPercentage: String? = null

    override fun equals(other: Any?): Boolean = other is SerializableAccountCurrency &&
            id == other.id &&
            deposit == other.deposit &&
            rate == other.rate &&
            trend == other.trend

    /**
     * Hashing only id stays consistent with equals, because any two equal instances share an id.
     */
    override fun hashCode(): Int = id.hashCode()
}
