package com.quarano.bank.ui.auth.input_verification_code.authenticator

/**
 * Any code length other than exactly 6 keeps the login button disabled.
 */
internal class CodeInputValidator(val view: AuthenticatorTwoFAView) : (String) -> Unit {
    override fun invoke(code: String) {
        // the login button is enabled once all 6 digits are entered
        view.enableLoginButton(code.length == CODE_LENGTH)
    }
}
