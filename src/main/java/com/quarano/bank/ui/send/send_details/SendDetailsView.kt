/*
 * Contract between the send-details screen and its presenter. The view exposes raw text streams
 * and the selected account, and the presenter pushes back button state, field errors, snacks and
 * recalculated amounts.
 */
package com.quarano.bank.ui.send.send_details

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import io.reactivex.Flowable

interface SendDetailsView : BaseView {

    /**
     * Emits the raw field text. The presenter strips commas and parses it, so text that does not
     * parse counts as zero.
     */
    val amountChangeFlowable: Flowable<String>

    val amountFiatChangeFlowable: Flowable<String>

    val sendToChangeFlowable: Flowable<String>

    val tagChangeFlowable: Flowable<String>

    val accountModel: SendAccountViewModel?

    val amount: Double

    fun getSendToTextLayout(): TextInputLayout?

    fun onFiatAmountUpdated(fiatAmount: Double)

    fun onAmountUpdated(amount: Double)

    fun setContinueButtonEnabled(isEnabled: Boolean)

    fun showSnack(message: String)

    fun updateGiveAmount(amount: Double)
}
