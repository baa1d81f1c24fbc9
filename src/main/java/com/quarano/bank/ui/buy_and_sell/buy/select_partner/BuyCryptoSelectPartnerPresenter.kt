/*
 * Receives the screen's user actions: back and close taps, a tap on a partner row, and the next
 * tap inside a partner row.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner

import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter.BuyCryptoSelectPartnerViewModel

interface BuyCryptoSelectPartnerPresenter : BasePresenter<BuyCryptoSelectPartnerView> {

    fun onBackClick()
    fun onCloseClick()
    fun onPartnerClick(model: BuyCryptoSelectPartnerViewModel)
    fun onSelectPartnerClick(model: BuyCryptoSelectPartnerViewModel)
}
