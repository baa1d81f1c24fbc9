/*
 * Header row holder whose bind leaves the view unchanged, whatever model it receives.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter

import android.view.View

class HeaderSellCryptoSelectPartnerHolder(v: View) : BaseSellCryptoSelectPartnerHolder(v) {

    override fun bind(model: SellCryptoSelectPartnerViewModel) {

    }

}
