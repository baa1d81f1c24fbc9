/*
 * The presenter contract for the welcome screen, which adds sign-in and sign-up click handlers.
 */
package com.quarano.bank.ui.auth.welcome

import com.quarano.bank.ui.base.BasePresenter

interface WelcomePresenter : BasePresenter<WelcomeView> {

    fun onSignInClick()

    fun onSignUpClick()
}
