/*
 * Base for the partner list's row holders, giving each one a bind method that takes a single
 * SellCryptoSelectPartnerViewModel.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseSellCryptoSelectPartnerHolder(v: View) : RecyclerView.ViewHolder(v) {
    abstract fun bind(model: SellCryptoSelectPartnerViewModel)
}
