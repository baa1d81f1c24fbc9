/*
 * Holder for header rows. bind ignores the model, so the header layout shows unchanged.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter

import android.view.View

class HeaderBuyCryptoSelectPartnerHolder(v: View) : BaseBuyCryptoSelectPartnerHolder(v) {

    override fun bind(model: BuyCryptoSelectPartnerViewModel) {

    }
}
