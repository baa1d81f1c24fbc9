/*
 * Passes the exchange inputs to the presenter and lets it switch the progress state on and off.
 */
package com.quarano.bank.ui.exchange.confirm

import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.exchange.ExchangeCurrencyViewModel

interface ConfirmExchangeView : BaseView {
    val giveCurrency: ExchangeCurrencyViewModel?
    val receiveCurrency: ExchangeCurrencyViewModel?
    val giveAmount: Double
    val rate: Double
    fun showProgress(shown: Boolean)
}
