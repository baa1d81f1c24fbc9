/*
 * Immutable Gson model of referral stats: the user's referral link and code, profit counted in
 * token and in user currency, and the referral count.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

data class LoadReferralCountResponse(
        @SerializedName("referralLink")
        val referralLink: String,
        @SerializedName("referralCode")
        val referralCode: Long,
        @SerializedName("referralProfitInToken")
        val referralProfitInToken: Int,
        @SerializedName("referralProfitInUserCurrency")
        val referralProfitInUserCurrency: Int,
        @SerializedName("referralsCount")
        val referralsCount: Int
)
