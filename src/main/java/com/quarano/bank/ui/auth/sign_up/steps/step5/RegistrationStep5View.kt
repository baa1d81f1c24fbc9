/*
 * View contract letting the step 5 presenter read and restore the referral.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step5

import com.quarano.bank.ui.base.BaseView

interface RegistrationStep5View: BaseView {

    fun getReferralText(): String?
    fun setReferral(referralCode: String?)

}
