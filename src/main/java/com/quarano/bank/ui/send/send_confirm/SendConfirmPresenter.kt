/*
 * Presenter for the send-confirm screen, reacting to send clicks.
 */
package com.quarano.bank.ui.send.send_confirm

import com.quarano.bank.ui.base.BasePresenter

interface SendConfirmPresenter : BasePresenter<SendConfirmView> {

    fun onSendClick()

}
