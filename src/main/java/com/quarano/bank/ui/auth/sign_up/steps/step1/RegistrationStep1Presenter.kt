/*
 * Step 1 presenter contract: validates the email on demand and advances to step 2.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step1

import com.quarano.bank.ui.base.BasePresenter

interface RegistrationStep1Presenter : BasePresenter<RegistrationStep1View> {
    fun isEmailValid(): Boolean
    fun onNextClicked()
}
