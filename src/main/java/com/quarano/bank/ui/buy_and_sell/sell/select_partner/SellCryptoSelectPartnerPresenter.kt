/*
 * Lists the user actions the select-partner screen passes to its presenter. Through the
 * BasePresenter type parameter, it is tied to a SellCryptoSelectPartnerView.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner

import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter.SellCryptoSelectPartnerViewModel

interface SellCryptoSelectPartnerPresenter : BasePresenter<SellCryptoSelectPartnerView> {
    fun onBackClick()
    fun onCloseClick()
    fun onPartnerClick(model: SellCryptoSelectPartnerViewModel)
    fun onSelectPartnerClick(model: SellCryptoSelectPartnerViewModel)
}
