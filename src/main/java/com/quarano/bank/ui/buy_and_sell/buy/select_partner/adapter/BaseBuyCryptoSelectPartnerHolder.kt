/*
 * Common holder type so the adapter can bind any partner row through one bind method.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseBuyCryptoSelectPartnerHolder(v: View) : RecyclerView.ViewHolder(v) {

    abstract fun bind(model: BuyCryptoSelectPartnerViewModel)
}
