/*
 * Defines what the presenter reads from the screen, namely the account, the amount and three text
 * streams, and what it pushes back: the button state, amounts, the address error and snackbars.
 */
package com.quarano.bank.ui.send.send_details_extra_fee

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import io.reactivex.Flowable

interface SendDetailsExtraFeeView : BaseView {

    /**
     * The presenter's checks and Continue stop early while this is null.
     */
    val accountModel: SendAccountViewModel?

    val amount: Double

    val sendToChangeFlowable: Flowable<String>

    val amountChangeFlowable: Flowable<String>

    val amountFiatChangeFlowable: Flowable<String>

    fun getSendToTextLayout(): TextInputLayout?

    fun setContinueButtonEnabled(isEnabled: Boolean)

    fun updateGiveAmount(amount: Double)

    fun showSnack(message: String)

    fun onAmountUpdated(amount: Double)

    fun onFiatAmountUpdated(fiatAmount: Double)
}
