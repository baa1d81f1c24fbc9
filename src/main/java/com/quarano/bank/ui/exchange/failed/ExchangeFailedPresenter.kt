/*
 * Presenter contract for the failed-exchange screen, covering continue and contact support.
 */
package com.quarano.bank.ui.exchange.failed

import com.quarano.bank.ui.base.BasePresenter

interface ExchangeFailedPresenter : BasePresenter<ExchangeFailedView> {

    fun onNextClick()

    fun onContactUsClick()

}
