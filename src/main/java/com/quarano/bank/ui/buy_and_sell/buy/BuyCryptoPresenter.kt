/*
 * Declares the callbacks the buy-crypto screen sends to its presenter: navigation clicks and
 * changes to the currencies, partner and payment way. Each currency change carries both an id and
 * a display symbol.
 */
package com.quarano.bank.ui.buy_and_sell.buy

import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel

interface BuyCryptoPresenter : BasePresenter<BuyCryptoView> {
    fun onNextClick()
    fun onReceiveInfoClick()
    fun onGiveCurrencyChanges(id: String, symbol: String)
    fun onReceiveCurrencyChanges(id: String, symbol: String)
    fun onPartnerSelected(partner: SelectPartnerViewModel)
    fun onYoutubeClick()
    fun onPaywayChanges(payway: SelectPartnerSystemViewModel)
    fun onCloseClick()
}
