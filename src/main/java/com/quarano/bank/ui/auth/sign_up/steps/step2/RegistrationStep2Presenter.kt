/*
 * Presenter contract for the password step: advancing to the next screen and validating on demand.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step2

import com.quarano.bank.ui.base.BasePresenter

interface RegistrationStep2Presenter : BasePresenter<RegistrationStep2View> {

    fun onNextClicked()

    fun isPasswordValid(): Boolean

}
