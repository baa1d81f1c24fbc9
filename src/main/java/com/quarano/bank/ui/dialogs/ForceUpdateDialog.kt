/*
 * Shows a modal dialog telling the user to update, with one button that opens the store listing
 * for the app. The dialog cannot be cancelled by the user, and tapping the button does not dismiss
 * it. onDismiss runs whenever the dialog is dismissed by some other call.
 */
package com.quarano.bank.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.quarano.bank.R
import com.quarano.bank.extentions.disable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.widgets.PatternButtonView

/**
 * The store URL that the update button opens through an ACTION_VIEW intent.
 */
private const val APP_STORE_LINK = "https://play.google.com/store/apps/details?id=com.quarano.bank"

class ForceUpdateDialog {
    fun showDialog(context: Context?, onDismiss: () -> Unit): Dialog {
        val alertDialog =
            AlertDialog.Builder(context!!, R.style.RoundedSlidingDialog).create().apply {
                // Runs the caller's callback on any dismissal, since the dialog has no close
                // button of its own.
                setOnDismissListener {
                    onDismiss.invoke()
                }
                setCancelable(false)
                // context is non-null here because of the !! on the builder above.
                setView(createDialogView(context))
                window?.setGravity(Gravity.CENTER)
                show()
            }
        return alertDialog
    }

    private fun createDialogView(context: Context?): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_force_update, null, false)
            .apply {
                findViewById<PatternButtonView>(R.id.btnForceUpdate).onClick {
                    // Disables the button before launching the store, so it cannot be tapped again
                    // while the dialog stays on screen.
                    it.disable()
                    context?.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse(APP_STORE_LINK)))
                }
            }
    }
}
