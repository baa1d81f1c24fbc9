package com.quarano.bank.ui.auth

import java.security.MessageDigest

/**
 * The PIN as stored through AuthRepository.savePassword: SHA-256 of its digits as lower-case hex.
 * Create PIN saves it and Input PIN compares the entered digits' hash with the saved one.
 */
internal fun hashPin(pin: String): String =
    MessageDigest.getInstance("SHA-256").digest(pin.toByteArray()).joinToString("") { "%02x".format(it) }
