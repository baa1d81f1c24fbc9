/*
 * Contract for starting a QR scan from either an Activity or a Fragment host.
 */
package com.quarano.bank.ui.send.send_details.view_controllers.qr

import android.app.Activity

import androidx.fragment.app.Fragment

interface QRCodeScannerViewController {
    fun createQrScannerIntent(activity: Activity)
    fun createQrScannerIntent(fragment: Fragment)
}
