/*
 * Step 6 presenter contract: receives terms checkbox state and Next taps.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step6

import com.quarano.bank.ui.base.BasePresenter

interface RegistrationStep6Presenter : BasePresenter<RegistrationStep6View> {

    fun setIsCheckedTerms(isChecked: Boolean)
    fun onNextClicked()

}
