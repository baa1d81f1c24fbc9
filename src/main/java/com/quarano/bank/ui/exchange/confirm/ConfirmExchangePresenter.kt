/*
 * Presenter contract that adds only the confirm-button callback.
 */
package com.quarano.bank.ui.exchange.confirm

import com.quarano.bank.ui.base.BasePresenter

interface ConfirmExchangePresenter : BasePresenter<ConfirmExchangeView> {
    fun onNextClick()
}
