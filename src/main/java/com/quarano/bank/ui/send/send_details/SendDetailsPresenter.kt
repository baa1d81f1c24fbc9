/*
 * Presenter contract for the send details screen's continue and balance actions.
 */
package com.quarano.bank.ui.send.send_details

import com.quarano.bank.ui.base.BasePresenter

interface SendDetailsPresenter : BasePresenter<SendDetailsView> {

    fun onContinueClicked()

    fun onBalanceClick()
}
