/*
 * Lists the commands the presenter uses to update the partner screen: toggling progress, replacing
 * the partner list, and expanding or collapsing one partner by id.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner

import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter.SellCryptoSelectPartnerViewModel

interface SellCryptoSelectPartnerView : BaseView {

    fun showProgress(shown: Boolean)

    fun setItems(items: List<SellCryptoSelectPartnerViewModel>)

    fun setExpanded(id: String, isExpanded: Boolean)

}
