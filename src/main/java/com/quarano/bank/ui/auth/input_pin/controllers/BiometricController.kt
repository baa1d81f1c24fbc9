/*
 * Contract for starting biometric sign-in and for checking whether fingerprint can be offered.
 */
package com.quarano.bank.ui.auth.input_pin.controllers

interface BiometricController {
    fun authenticate()
    fun isFingerprintEnabled(): Boolean
}
