/*
 * Presenter callbacks that set the referral code, count, bonus percentage and count loading
 * indicator.
 */
package com.quarano.bank.ui.friends

import com.quarano.bank.ui.base.BaseView

interface ReferFriendsView : BaseView {
    fun setReferralCode(code: String)
    fun updateReferralsCount(count: Int)
    fun updateBonus(bonus: Int)
    fun showCountProgress(isVisible: Boolean)
}
