/*
 * Step 6 view contract: toggle Next, report success, show string-resource snackbars.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step6

import com.quarano.bank.ui.base.BaseView

interface RegistrationStep6View : BaseView {

    fun setNextButtonEnabled(isEnabled: Boolean)
    fun notifySuccessRegistered()

    fun showSnack(messageId: Int)

}
