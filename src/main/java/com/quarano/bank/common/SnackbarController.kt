/*
 * Shows a message as a non-cancelable dialog at the bottom of the screen and dismisses it on the
 * main thread after a delay in milliseconds.
 */
package com.quarano.bank.common

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.quarano.bank.R

/**
 * Longer display time in milliseconds, an alternative to the 1500 ms default of showSnackBar.
 */
const val SNACKBAR_SHOW_LONG: Long = 4000

class SnackbarController {

    fun showSnackBar(context: Context?, message: String, duration: Long = 1500) {
        val dialog = showSnackBarDialog(context, message)
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                // Dismissing can throw IllegalArgumentException when the dialog's window is
                // already gone, for example after its activity has closed; that case is ignored.
                dialog.dismiss()
            } catch (e: IllegalArgumentException) {
                // ignore
            }
        }, duration)
    }

    private fun showSnackBarDialog(context: Context?, message: String): Dialog {
        val layout = createSnackBarDialogView(context, message)
        // The context is force-unwrapped here, so a null context throws even though the parameter
        // is nullable.
        val dialogBuilder = AlertDialog.Builder(context!!, R.style.SnackBarDialogTheme)
        dialogBuilder.setView(layout)
        val dialog = dialogBuilder.setCancelable(false).create()
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
        return dialog
    }

    @SuppressLint("InflateParams")
    private fun createSnackBarDialogView(context: Context?, message: String): View {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.view_bottom_snackbar, null, false)
        view.findViewById<AppCompatTextView>(R.id.messageSnackbarView).text = message
        return view
    }
}
