/*
 * Step 5 presenter contract: base lifecycle plus one Next action.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step5

import com.quarano.bank.ui.base.BasePresenter

interface RegistrationStep5Presenter : BasePresenter<RegistrationStep5View> {

    fun onNextClicked()

}
