/*
 * authenticate runs four checks in a fixed order and reports only the first that fails, and when
 * all pass it shows one of two prompts and forwards what that prompt reports. The texts come from
 * BiometricBuilder, the only way to create an instance. Both prompts pair a fresh
 * CancellationSignal with a negative button that cancels it.
 */
package com.quarano.bank.ui.auth.input_pin.biometric

import android.app.AlertDialog
import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal

/**
 * Shows the system fingerprint prompt (BiometricPrompt from API 28, a dialog over
 * FingerprintManager on API 23-27) and reports to a BiometricCallback.
 */
@Suppress("DEPRECATION")
class BiometricManager private constructor(builder: BiometricBuilder) {

    /**
     * Copied once from the builder, so later builder calls do not change this manager.
     */
    private val context = builder.context
    private val title = builder.title
    private val subtitle = builder.subtitle
    private val description = builder.description
    private val negativeButtonText = builder.negativeButtonText

    fun authenticate(callback: BiometricCallback) {
        // For example, a device lacking both the permission and the hardware reports only the
        // missing permission.
        when {
            !BiometricUtils.isSdkVersionSupported() -> callback.onSdkVersionNotSupported()
            !BiometricUtils.isPermissionGranted(context) -> callback.onBiometricAuthenticationPermissionNotGranted()
            !BiometricUtils.isHardwareSupported(context) -> callback.onBiometricAuthenticationNotSupported()
            !BiometricUtils.isFingerprintAvailable(context) -> callback.onBiometricAuthenticationNotAvailable()
            else -> try {
                // A RuntimeException from either path, including the NullPointerException from a
                // missing FingerprintManager service, ends here as an internal error.
                if (BiometricUtils.isBiometricPromptEnabled()) showBiometricPrompt(callback) else showFingerprintDialog(callback)
            } catch (e: RuntimeException) {
                // e.g. a prompt without title or negative button text
                callback.onBiometricAuthenticationInternalError(e.message)
            }
        }
    }

    private fun showBiometricPrompt(callback: BiometricCallback) {
        val cancellationSignal = CancellationSignal()
        // The prompt callbacks and the negative button run on the main executor.
        BiometricPrompt.Builder(context)
            .setTitle(title ?: "")
            .setSubtitle(subtitle)
            .setDescription(description)
            .setNegativeButton(negativeButtonText ?: "", context.mainExecutor) { _, _ ->
                cancellationSignal.cancel()
                callback.onAuthenticationCancelled()
            }
            .build()
            .authenticate(cancellationSignal, context.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) =
                    callback.onAuthenticationError(errorCode, errString)

                override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) =
                    callback.onAuthenticationHelp(helpCode, helpString)

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) =
                    callback.onAuthenticationSuccessful()

                // A finger that does not match only reports failure, and the prompt stays open for
                // another try.
                override fun onAuthenticationFailed() = callback.onAuthenticationFailed()
            })
    }

    private fun showFingerprintDialog(callback: BiometricCallback) {
        val cancellationSignal = CancellationSignal()
        // The dialog is shown before the sensor is armed, and a null subtitle and description give
        // an empty message.
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(listOfNotNull(subtitle, description).joinToString("\n"))
            .setNegativeButton(negativeButtonText) { _, _ ->
                cancellationSignal.cancel()
                callback.onAuthenticationCancelled()
            }
            .show()
        context.getSystemService(FingerprintManager::class.java)!!.authenticate(null, cancellationSignal, 0,
            object : FingerprintManager.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                    // The dialog is dismissed on error and on success only, so help and failed
                    // attempts keep it open.
                    dialog.dismiss()
                    callback.onAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) =
                    callback.onAuthenticationHelp(helpCode, helpString)

                override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                    dialog.dismiss()
                    callback.onAuthenticationSuccessful()
                }

                override fun onAuthenticationFailed() = callback.onAuthenticationFailed()
            }, null)
    }

    /**
     * The properties are public to read but set only through the chained set methods. build does
     * no checks, so on the BiometricPrompt path a missing title or button text fails in
     * authenticate.
     */
    class BiometricBuilder(val context: Context) {
        var title: String? = null
            private set
        var subtitle: String? = null
            private set
        var description: String? = null
            private set
        var negativeButtonText: String? = null
            private set

        fun setTitle(title: String) = apply { this.title = title }

        fun setSubtitle(subtitle: String) = apply { this.subtitle = subtitle }

        fun setDescription(description: String) = apply { this.description = description }

        fun setNegativeButtonText(negativeButtonText: String) = apply { this.negativeButtonText = negativeButtonText }

        fun build() = BiometricManager(this)
    }
}
