/*
 * Turns the login button on only while the code has exactly CODE_LENGTH characters.
 */
package com.quarano.bank.ui.auth.input_verification_code.email

internal class CodeInputValidator(private val view: EmailTwoFAView) : (String) -> Unit {

    override fun invoke(code: String) {
        view.enableLoginButton(code.length == CODE_LENGTH)
    }

}
