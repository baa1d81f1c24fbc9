package com.quarano.bank.ui.balance.use_case

import com.google.gson.annotations.SerializedName

/**
 * Holds one timer entry parsed from JSON. Both fields are null when the JSON leaves them out.
 */
data class TokenSellTimer(
    @SerializedName("time") val time: Long? = null,
    @SerializedName("percentage") val percentage: Int? = null
)
