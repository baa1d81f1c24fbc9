package com.quarano.bank.ui.auth.forgot_password

import com.quarano.bank.ui.base.BasePresenter

/**
 * Handles the screen's two actions: going to sign-up and requesting restore.
 */
interface ForgotPasswordPresenter : BasePresenter<ForgotPasswordView> {
    fun onSignUpClick()
    fun onRestoreClick()
}
