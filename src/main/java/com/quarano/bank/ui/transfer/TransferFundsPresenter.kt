/*
 * Presenter contract for the transfer screen, adding a transfer-click handler.
 */
package com.quarano.bank.ui.transfer

import com.quarano.bank.ui.base.BasePresenter

interface TransferFundsPresenter : BasePresenter<TransferFundsView> {

    fun onTransferClick()

}
