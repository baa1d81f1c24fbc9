package com.quarano.bank.ui.auth.input_verification_code.email

internal class EmailTwoFAPresenterImplSubscribeOnCodeInputProcessor1(private val view: EmailTwoFAView) : (String) -> Unit {

    override fun invoke(it: String) {
        // Login is enabled only while the entered code has exactly six characters.
        view.enableLoginButton(it.length == 6)
    }

}
