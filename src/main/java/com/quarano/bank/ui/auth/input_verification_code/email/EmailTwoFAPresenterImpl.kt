package com.quarano.bank.ui.auth.input_verification_code.email

private const val CODE_LENGTH = 6

/**
 * Resend countdown length, passed on as seconds like updateTime's argument.
 */
private const val SEND_NEW_TIMER = 60L
