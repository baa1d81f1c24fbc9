/*
 * Lets the presenter replace the partner list, expand or collapse one partner by its id, and show
 * or hide loading.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner

import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter.BuyCryptoSelectPartnerViewModel

interface BuyCryptoSelectPartnerView : BaseView {

    fun setItems(items: List<BuyCryptoSelectPartnerViewModel>)
    fun setExpanded(id: String, isExpanded: Boolean)
    fun showProgress(shown: Boolean)
}
