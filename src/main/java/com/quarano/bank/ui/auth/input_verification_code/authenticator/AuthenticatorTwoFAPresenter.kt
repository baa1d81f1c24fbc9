/*
 * Presenter contract for the authenticator screen: send the code, or go back to choose another
 * method.
 */
package com.quarano.bank.ui.auth.input_verification_code.authenticator

import com.quarano.bank.ui.base.BasePresenter

interface AuthenticatorTwoFAPresenter : BasePresenter<AuthenticatorTwoFAView> {
    fun onAnotherWayClick()
    fun onLoginClick()
}
