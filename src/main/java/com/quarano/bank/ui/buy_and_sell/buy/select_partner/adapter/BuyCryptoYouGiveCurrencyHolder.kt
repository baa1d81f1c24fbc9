/*
 * Builds the view for one currency the user gives, as an item of an ItemSetHolder set. getView
 * inflates the fiat currency cell and fills its image and title from the currency model.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView
import com.quarano.bank.extentions.setDrawableResource
import com.quarano.bank.ui.widgets.items_set.ItemSetHolder

internal class BuyCryptoYouGiveCurrencyHolder(
    private val context: Context,
    private val currency: BuyCryptoSelectPartnerCurrencyViewModel
) : ItemSetHolder() {

    override fun getView(parent: ViewGroup): View {
        // Every getView call inflates a new cell, so calling it twice yields two separate views.
        val view = context.inflateView(R.layout.cell_buy_crypto_select_partner_fiat_currency, parent)

        view.findViewById<AppCompatImageView>(R.id.selectPartnerCurrencyImage).setDrawableResource(currency.drawable)

        view.findViewById<TextView>(R.id.selectPartnerCurrencyTitle).setText(currency.title)

        return view
    }
}
