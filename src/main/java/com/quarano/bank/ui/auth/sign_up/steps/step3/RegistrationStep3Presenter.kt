/*
 * Contract for the nickname step: proceed to step 4, and validate on demand.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step3

import com.quarano.bank.ui.base.BasePresenter

interface RegistrationStep3Presenter : BasePresenter<RegistrationStep3View> {
    fun onNextClicked()
    fun isNicknameValid(): Boolean
}
