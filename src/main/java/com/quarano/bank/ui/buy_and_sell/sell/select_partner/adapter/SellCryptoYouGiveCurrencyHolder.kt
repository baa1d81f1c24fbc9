/*
 * Builds the view for one you-give currency entry inside an ItemsSetView. Each getView call
 * inflates a fresh cell from the fiat currency layout using the stored context, then sets the icon
 * from drawable and the text from title. The layout must contain both ids, because the lookups are
 * used without null checks.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView
import com.quarano.bank.extentions.setDrawableResource
import com.quarano.bank.ui.widgets.items_set.ItemSetHolder

internal class SellCryptoYouGiveCurrencyHolder(
    private val context: Context,
    private val currency: SellCryptoSelectPartnerCurrencyViewModel
) : ItemSetHolder() {

    override fun getView(parent: ViewGroup): View {
        val view = context.inflateView(R.layout.cell_sell_crypto_select_partner_fiat_currency, parent)

        val image = view.findViewById<AppCompatImageView>(R.id.selectPartnerCurrencyImage)
        image.setDrawableResource(currency.drawable)

        val text = view.findViewById<TextView>(R.id.selectPartnerCurrencyTitle)
        text.text = currency.title

        return view
    }
}
