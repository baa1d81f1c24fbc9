/*
 * Builds and shows a centred, rounded alert dialog from the receive-ripple layout and returns it
 * so callers can close it themselves. Its one wired button runs the optional onApply callback and
 * then dismisses the dialog.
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

class ReceiveRippleDialog {

    fun showDialog(context: Context?, onApply: (() -> Unit)? = null): Dialog {
        // context must be non-null; a null context throws at the !! before anything is shown.
        val alertDialog = AlertDialog.Builder(context!!, R.style.RoundedSlidingDialog).create()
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
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_receive_ripple, null, false)
        val btnCancel = view.findViewById<PatternButtonView>(R.id.btnForceUpdate)
        // Back presses and outside touches still close this dialog without running onApply,
        // because it stays cancelable by default.
        btnCancel.onClick {
            onApply?.invoke()
            alertDialog.dismiss()
        }
        return view
    }
}
