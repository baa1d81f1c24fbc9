/*
 * Declares the contract for the sell screen's presenter. It is bound to a SellCryptoView through
 * BasePresenter and receives the screen's taps plus its currency, partner and payway selection
 * changes.
 */
package com.quarano.bank.ui.buy_and_sell.sell

import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel

interface SellCryptoPresenter :
    BasePresenter<SellCryptoView> {

    fun onCloseClick()
    fun onBalanceClick()
    fun onReceiveInfoClick()
    fun onYoutubeClick()
    fun onGiveCurrencyChanges(id: String, symbol: String)
    fun onReceiveCurrencyChanges(id: String, symbol: String)
    /**
     * The selected partner and payway arrive as view models already shown by the view.
     */
    fun onPartnerSelected(partner: SelectPartnerViewModel)
    fun onPaywayChanges(payway: SelectPartnerSystemViewModel)
    fun onNextClick()

}
