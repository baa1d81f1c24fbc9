/*
 * Declares the three click handlers that the email two-factor screen passes on.
 */
package com.quarano.bank.ui.auth.input_verification_code.email

import com.quarano.bank.ui.base.BasePresenter

interface EmailTwoFAPresenter : BasePresenter<EmailTwoFAView> {

    fun onResendClick()

    fun onLoginClick()

    fun onAnotherWayClick()
}
