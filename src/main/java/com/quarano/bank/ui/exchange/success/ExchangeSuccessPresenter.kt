/*
 * Presenter contract for the success screen, with a single continue action.
 */
package com.quarano.bank.ui.exchange.success

import com.quarano.bank.ui.base.BasePresenter

interface ExchangeSuccessPresenter : BasePresenter<ExchangeSuccessView> {

    fun onNextClick()

}
