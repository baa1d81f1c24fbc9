/*
 * Shows a full-screen progress layout on a transparent, untitled dialog that back presses and
 * outside taps cannot close, so the caller must dismiss it.
 */
package com.quarano.bank.common.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Window

import com.quarano.bank.R

class ProgressDialogView(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.view_progress_bar_fullscreen)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
