package com.quarano.bank.ui.auth.input_verification_code.authenticator

/**
 * Authenticator code length; CodeInputValidator separately hardcodes the same value of 6.
 */
private const val CODE_LENGTH = 6
