package com.quarano.bank.ui.auth.input_pin.biometric

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build

/**
 * Checks on the platform's fingerprint service; a null context fails every check.
 */
@Suppress("DEPRECATION")
object BiometricUtils {

    /**
     * The system BiometricPrompt exists from API 28; below it a dialog over FingerprintManager.
     */
    fun isBiometricPromptEnabled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    fun isSdkVersionSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun isHardwareSupported(context: Context?) = fingerprintManager(context)?.isHardwareDetected == true

    /**
     * True when at least one fingerprint is enrolled.
     */
    fun isFingerprintAvailable(context: Context?) = fingerprintManager(context)?.hasEnrolledFingerprints() == true

    fun isPermissionGranted(context: Context?): Boolean {
        val permission = if (isBiometricPromptEnabled()) Manifest.permission.USE_BIOMETRIC else Manifest.permission.USE_FINGERPRINT
        return context?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun fingerprintManager(context: Context?): FingerprintManager? =
        if (isSdkVersionSupported()) context?.getSystemService(FingerprintManager::class.java) else null
}
