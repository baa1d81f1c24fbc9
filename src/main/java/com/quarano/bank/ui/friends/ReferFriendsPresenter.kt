/*
 * Handles the referral screen's taps; the code click receives the field's current text.
 */
package com.quarano.bank.ui.friends

import com.quarano.bank.ui.base.BasePresenter

interface ReferFriendsPresenter : BasePresenter<ReferFriendsView> {
    fun onCopyClick()
    fun onShareClick()
    fun onReferralCodeClick(referralCode: String)
}
