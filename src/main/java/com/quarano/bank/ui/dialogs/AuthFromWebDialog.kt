/*
 * Shows a modal dialog asking the user to confirm a login coming from the web, filled with the ip,
 * country, browser and platform from a WebClientInfoModel. showDialog builds the dialog and shows
 * it right away, and createDialogView inflates the layout and wires its buttons. Confirming passes
 * the model to onApply and closes the dialog; cancelling only closes it.
 */
package com.quarano.bank.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.widgets.PatternButtonView

class AuthFromWebDialog {
    /**
     * Returns the dialog after it is already shown; context must not be null, or the !! below
     * throws.
     */
    fun showDialog(
        context: Context?,
        model: WebClientInfoModel,
        onApply: ((WebClientInfoModel) -> Unit)? = null
    ): Dialog {
        val alertDialog =
            AlertDialog.Builder(context!!, R.style.RoundedSlidingDialog).create().apply {
                setView(createDialogView(this, context, onApply, model))
                window?.setGravity(Gravity.CENTER)
                // The dialog cannot be cancelled with back or an outside tap, so only the two
                // buttons close it.
                setCancelable(false)
                show()
            }
        return alertDialog
    }

    private fun createDialogView(
        alertDialog: AlertDialog,
        context: Context?,
        onApply : ((WebClientInfoModel) -> Unit)? = null,
        model: WebClientInfoModel
    ): View {
        // The alertDialog is passed in so the button handlers can dismiss the dialog that holds
        // this view.
        return LayoutInflater.from(context).inflate(R.layout.dialog_confirm_login, null, false)
            .apply {
                findViewById<PatternButtonView>(R.id.btnConfirmLoginUpdate).onClick {
                    // The callback runs before the dismiss, and is skipped when onApply is null.
                    onApply?.invoke(model)
                    alertDialog.dismiss()
                }
                findViewById<TextView>(R.id.tvConfirmLoginCancel).onClick {
                    alertDialog.dismiss()
                }

                // Each of the four fields follows the same pattern: a non-null value is put into
                // its format string, and a null value shows the unknown string instead.
                findViewById<TextView>(R.id.tvConfirmLoginIp).text = model.ip?.let {
                    context?.resources?.getString(R.string.ip_value, it)
                } ?: kotlin.run {
                    context?.resources?.getString(R.string.unknown)
                }

                findViewById<TextView>(R.id.tvConfirmLoginCountry).text = model.country?.let {
                    context?.resources?.getString(R.string.country_value, it)
                } ?: kotlin.run {
                    context?.resources?.getString(R.string.unknown)
                }
                findViewById<TextView>(R.id.tvConfirmLoginBrowser).text = model.browser?.let {
                    context?.resources?.getString(R.string.browser_value, it)
                } ?: kotlin.run {
                    context?.resources?.getString(R.string.unknown)
                }
                findViewById<TextView>(R.id.tvConfirmLoginPlatform).text = model.platform?.let {
                    context?.resources?.getString(R.string.platform_value, it)
                } ?: kotlin.run {
                    context?.resources?.getString(R.string.unknown)
                }
            }
    }
}
