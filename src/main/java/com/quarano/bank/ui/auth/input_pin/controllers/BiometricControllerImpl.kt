/*
 * Runs fingerprint sign-in for the PIN screen through BiometricManager and reports a success back
 * to the presenter. The view and the presenter are held only through weak references, so each use
 * first checks that they are still there and otherwise does nothing. authenticate builds the
 * prompt from the view's string resources and passes this object as its callback. Only the success
 * callback and the missing-permission callback act.
 */
package com.quarano.bank.ui.auth.input_pin.controllers

import android.widget.Toast
import com.quarano.bank.R
import com.quarano.bank.ui.auth.input_pin.InputPinPresenter
import com.quarano.bank.ui.auth.input_pin.InputPinView
import com.quarano.bank.ui.auth.input_pin.biometric.BiometricCallback
import com.quarano.bank.ui.auth.input_pin.biometric.BiometricManager
import com.quarano.bank.ui.auth.input_pin.biometric.BiometricUtils
import java.lang.ref.WeakReference

class BiometricControllerImpl(
    private val viewRef: WeakReference<InputPinView>,
    private val presenterRef: WeakReference<InputPinPresenter>
) : BiometricController, BiometricCallback {

    /**
     * Kept in a field, so the manager built in authenticate stays referenced by this controller
     * after the call returns.
     */
    var mBiometricManager: BiometricManager? = null

    override fun authenticate() {
        // Without a live view there is no context to build the prompt from, so the call returns
        // silently.
        val context = viewRef.get()?.viewContext ?: return

        val biometricBuilder = BiometricManager.BiometricBuilder(context)
            .setTitle(getString(R.string.biometric_title))
            .setSubtitle(getString(R.string.biometric_subtitle))
            .setDescription(getString(R.string.biometric_subtitle))
            .setNegativeButtonText(getString(R.string.biometric_negative_button_text))

        mBiometricManager = biometricBuilder.build()
        mBiometricManager!!.authenticate(this)
    }

    override fun isFingerprintEnabled(): Boolean {
        // All four checks must pass, and they stop at the first false; the context passed on is
        // null if the view has been collected.
        return BiometricUtils.isSdkVersionSupported() &&
                BiometricUtils.isHardwareSupported(viewRef.get()?.viewContext) &&
                BiometricUtils.isFingerprintAvailable(viewRef.get()?.viewContext) &&
                BiometricUtils.isPermissionGranted(viewRef.get()?.viewContext)
    }

    /**
     * Falls back to an empty string when the view, its context or its resources are gone.
     */
    private fun getString(messageId: Int) = viewRef.get()?.viewContext?.resources?.getString(messageId) ?: ""

    override fun onSdkVersionNotSupported() {
    }

    override fun onBiometricAuthenticationNotSupported() {
    }

    override fun onBiometricAuthenticationNotAvailable() {
    }

    override fun onBiometricAuthenticationPermissionNotGranted() {
        viewRef.get()?.viewContext?.let {
            Toast.makeText(
                it,
                "Go to settings and grant permissions",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onBiometricAuthenticationInternalError(error: String?) {
    }

    override fun onAuthenticationFailed() {
    }

    override fun onAuthenticationCancelled() {
    }

    override fun onAuthenticationSuccessful() {
        presenterRef.get()?.onFingerprintSuccess()
    }

    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
    }
}
