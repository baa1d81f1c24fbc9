/*
 * Builds and shows a centred, rounded alert dialog from the send-ripple layout and returns it; the
 * wired button runs the optional onApply callback and then dismisses.
 */
package com.quarano.bank.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.widgets.PatternButtonView

class SendRippleDialog {

    fun showDialog(context: Context?, onApply: (() -> Unit)? = null): Dialog {
        val alertDialog = AlertDialog.Builder(context!!, R.style.RoundedSlidingDialog).create()
        // Back presses and outside touches do not cancel it, so only the button or a caller
        // holding the returned Dialog can close it.
        alertDialog.setCancelable(false)
        alertDialog.setView(createDialogView(alertDialog, context, onApply))
        alertDialog.window?.setGravity(Gravity.CENTER)
        alertDialog.show()
        return alertDialog
    }

    private fun createDialogView(
        alertDialog: AlertDialog,
        context: Context,
        onApply: (() -> Unit)? = null
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_send_ripple, null, false)
        val btnCancel = view.findViewById<PatternButtonView>(R.id.btnForceUpdate)
        // onApply runs first, so it executes while the dialog is still on screen.
        btnCancel.onClick {
            onApply?.invoke()
            alertDialog.dismiss()
        }
        return view
    }
}
