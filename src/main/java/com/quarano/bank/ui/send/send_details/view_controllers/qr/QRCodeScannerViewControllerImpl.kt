/*
 * Starts a QR-only scanner once the camera permission is in place, from either an Activity or a
 * Fragment. If the permission is denied, it only requests it with CAMERA_PERMISSION_REQUEST_CODE
 * and returns without scanning. Nothing here starts the scan after a grant, so the host's
 * permission-result handler has to call createQrScannerIntent again. Otherwise a ZXing
 * IntentIntegrator is set up with the same options for both hosts and launched, and the scan
 * result comes back through the host's activity-result handling.
 */
package com.quarano.bank.ui.send.send_details.view_controllers.qr

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.zxing.integration.android.IntentIntegrator
import com.quarano.bank.R

class QRCodeScannerViewControllerImpl : QRCodeScannerViewController {
    override fun createQrScannerIntent(activity: Activity) {
        // Only PERMISSION_DENIED triggers the request, and any other result is treated as granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestCameraPermission(activity)
        } else {
            openQRScannerForActivity(activity)
        }
    }

    /**
     * Requested through ActivityCompat, so the result goes to the activity's
     * onRequestPermissionsResult.
     */
    private fun requestCameraPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.CAMERA),
            CAMERA_PERMISSION_REQUEST_CODE
        )
    }

    private fun openQRScannerForActivity(activity: Activity) {
        // Built on the activity, so the scan result is returned to that activity and not to any of
        // its fragments.
        val integrator = IntentIntegrator(activity)
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES)
        integrator.setPrompt(activity.resources.getString(R.string.scan_qr_code))
        // Scan results then carry no saved barcode image.
        integrator.setBarcodeImageEnabled(false)
        integrator.setBeepEnabled(false)
        // With the orientation left unlocked, the scanner screen rotates with the device.
        integrator.setOrientationLocked(false)
        integrator.initiateScan()
    }

    override fun createQrScannerIntent(fragment: Fragment) {
        // The request goes through the fragment, so the result reaches the fragment's handler.
        if (ActivityCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        } else {
            openQRScannerForFragment(fragment)
        }
    }

    private fun openQRScannerForFragment(fragment: Fragment) {
        // forSupportFragment makes the scan result go to the fragment's own result handler instead
        // of its activity.
        IntentIntegrator.forSupportFragment(fragment).apply {
            setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES)
            setPrompt(fragment.resources.getString(R.string.scan_qr_code))
            setBarcodeImageEnabled(false)
            setBeepEnabled(false)
            setOrientationLocked(false)
            initiateScan()
        }
    }

    companion object {
        // Every screen that waits for the camera permission result compares against this code.
        const val CAMERA_PERMISSION_REQUEST_CODE = 103
    }
}
