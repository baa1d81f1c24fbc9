/*
 * Fills one partner cell of the sell-crypto partner list from a SellCryptoSelectPartnerViewModel:
 * icon, expandable section, optional name and three item sets (payment methods, you-give and
 * you-receive currencies). Taps on the card and on the next button go to the two callbacks passed
 * in by the adapter. Each bind looks the views up again and rebuilds every set from the model, so
 * the holder keeps no state from an earlier model besides its callbacks.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.quarano.bank.R
import com.quarano.bank.common.enums.PartnerType
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setDrawableResource
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.models.serializable.PaymentMethodPayway
import com.quarano.bank.ui.widgets.PatternButtonView
import com.quarano.bank.ui.widgets.items_set.ItemSetHolder
import com.quarano.bank.ui.widgets.items_set.ItemsSetView

/**
 * The callbacks are fixed per holder, but the model handed to them changes: both click lambdas are
 * created on each bind and capture that bind's model.
 */
class SellCryptoSelectPartnerHolder(
    v: View,
    private val onPartnerClick: (SellCryptoSelectPartnerViewModel) -> Unit,
    private val onSelectPartnerClick: (SellCryptoSelectPartnerViewModel) -> Unit
) : BaseSellCryptoSelectPartnerHolder(v) {

    override fun bind(model: SellCryptoSelectPartnerViewModel) {
        // The image shows the type's iconRes, and is cleared when type or iconRes is null.
        val partnerImage = itemView.findViewById<AppCompatImageView>(R.id.selectPartnerImage)
        model.type?.iconRes?.let {
            partnerImage.setDrawableResource(it)
        } ?: partnerImage.setImageDrawable(null)

        val expandableView = itemView.findViewById<LinearLayout>(R.id.selectPartnerExpandable)
        // Expansion state lives only in the model; the adapter flips isExpanded and calls
        // notifyItemChanged, which brings the row back here so the section's visibility follows
        // the flag.
        expandableView.setVisibility(model.isExpanded)

        val rootView = itemView.findViewById<CardView>(R.id.selectPartnerRoot)
        rootView.onClick { onPartnerClick(model) }

        val nextButton = itemView.findViewById<PatternButtonView>(R.id.selectPartnerNext)
        nextButton.onClick { onSelectPartnerClick(model) }

        // The free-text name row is shown only for PartnerType.UNKNOWN. Its text is still assigned
        // for every type, so a null partnerName empties it rather than keeping a recycled row's
        // old name.
        val isUnknown = model.type == PartnerType.UNKNOWN
        val optionalNameView = itemView.findViewById<TextView>(R.id.selectPartnerOptionalName)
        optionalNameView.setVisibility(isUnknown)
        optionalNameView.text = model.partnerName

        // All three sets are rebuilt on every bind. A null list still leads to a setItemList call,
        // with an empty list, instead of skipping the call.
        initPaymentMethods(model.ways)
        initYouGiveItems(model.youGive)
        initYouReceiveItems(model.youReceive)
    }

    /**
     * Wraps each currency in SellCryptoYouGiveCurrencyHolder in list order. The receive and
     * payment-method helpers below follow the same pattern with their own holder classes and
     * target views.
     */
    private fun initYouGiveItems(youGive: List<SellCryptoSelectPartnerCurrencyViewModel>?) {
        val items = mutableListOf<ItemSetHolder>()
        youGive?.forEach {
            items.add(SellCryptoYouGiveCurrencyHolder(itemView.context, it))
        }

        val youGiveView = itemView.findViewById<ItemsSetView>(R.id.selectPartnerGiveCurrencies)
        youGiveView.setItemList(items)
    }

    private fun initYouReceiveItems(youReceive: List<SellCryptoSelectPartnerCurrencyViewModel>?) {
        val items = mutableListOf<ItemSetHolder>()
        youReceive?.forEach {
            items.add(SellCryptoYouReceiveCurrencyHolder(itemView.context, it))
        }

        val youReceiveView = itemView.findViewById<ItemsSetView>(R.id.selectPartnerReceiveCurrencies)
        youReceiveView.setItemList(items)
    }

    private fun initPaymentMethods(ways: List<PaymentMethodPayway>?) {
        val items = mutableListOf<ItemSetHolder>()
        ways?.forEach {
            items.add(PaymentMethodHolder(itemView.context, it))
        }

        val paymentMethodView = itemView.findViewById<ItemsSetView>(R.id.selectPartnerPaymentMethod)
        paymentMethodView.setItemList(items)
    }
}
