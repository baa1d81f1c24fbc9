/*
 * Contract the presenter uses to read the send inputs and update the confirm screen.
 */
package com.quarano.bank.ui.send.send_confirm

import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.send.adapter.SendAccountViewModel

interface SendConfirmView : BaseView {

    fun getAccountModel(): SendAccountViewModel?

    fun getSendAmount(): Double
    fun getSendAddress(): String
    /**
     * Null when no destination tag was passed.
     */
    fun getDestinationTag(): String?

    fun enableSendButton()
    fun setApproximateValue(approximateUsd: String)
    fun showProgress(shown: Boolean)

}
