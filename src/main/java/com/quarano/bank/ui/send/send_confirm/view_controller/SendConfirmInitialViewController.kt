/*
 * Fills the confirm screen's static fields from the account model and send inputs.
 */
package com.quarano.bank.ui.send.send_confirm.view_controller

import android.view.View

import com.quarano.bank.ui.send.adapter.SendAccountViewModel

interface SendConfirmInitialViewController {

    fun init(root: View, model: SendAccountViewModel, sendAmount: Double, sendAddress: String)

}
