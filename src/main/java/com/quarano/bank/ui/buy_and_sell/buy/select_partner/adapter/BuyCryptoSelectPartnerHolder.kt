/*
 * Binds one partner row. It sets the partner icon and shows the expandable section only when the
 * model is expanded. It also hooks the row and its next button to the two callbacks given by the
 * adapter. Three ItemsSetView groups are then refilled from the model's payment ways, give
 * currencies and receive currencies, each entry wrapped in its own small holder.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter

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
import com.quarano.bank.ui.widgets.items_set.ItemsSetView

class BuyCryptoSelectPartnerHolder(
    v: View,
    private val onPartnerClick: (BuyCryptoSelectPartnerViewModel) -> Unit,
    private val onSelectPartnerClick: (BuyCryptoSelectPartnerViewModel) -> Unit
) : BaseBuyCryptoSelectPartnerHolder(v) {

    override fun bind(model: BuyCryptoSelectPartnerViewModel) {
        // When type or its icon is null, setDrawableResource is not called, so the image keeps
        // whatever drawable the view already had.
        model.type?.iconRes?.let {
            itemView.findViewById<AppCompatImageView>(R.id.selectPartnerImage).setDrawableResource(it)
        }
        itemView.findViewById<LinearLayout>(R.id.selectPartnerExpandable).setVisibility(model.isExpanded)
        // Listeners are set again on every bind so they capture the current model, not one bound
        // earlier to this recycled view.
        itemView.findViewById<CardView>(R.id.selectPartnerRoot).onClick {
            onPartnerClick.invoke(model)
        }
        itemView.findViewById<PatternButtonView>(R.id.selectPartnerNext).onClick {
            onSelectPartnerClick.invoke(model)
        }
        // The optional name line is shown only for UNKNOWN partners; for other types it is hidden
        // but still receives the name text.
        val isUnknownPartner = model.type == PartnerType.UNKNOWN
        itemView.findViewById<TextView>(R.id.selectPartnerOptionalName).setVisibility(isUnknownPartner)
        itemView.findViewById<TextView>(R.id.selectPartnerOptionalName).text = model.partnerName
        initPaymentMethods(model.ways)
        initYouGiveItems(model.youGive)
        initYouReceiveItems(model.youReceive)
    }

    /**
     * A null list gives an empty item list, which is still passed to setItemList, so the view
     * always receives a list for this model.
     */
    private fun initYouGiveItems(youGive: List<BuyCryptoSelectPartnerCurrencyViewModel>?) {
        val items = mutableListOf<BuyCryptoYouGiveCurrencyHolder>()
        youGive?.forEach {
            items.add(BuyCryptoYouGiveCurrencyHolder(itemView.context, it))
        }
        itemView.findViewById<ItemsSetView>(R.id.selectPartnerGiveCurrencies)
            .setItemList(items)
    }

    private fun initYouReceiveItems(youReceive: List<BuyCryptoSelectPartnerCurrencyViewModel>?) {
        val items = mutableListOf<BuyCryptoYouReceiveCurrencyHolder>()
        youReceive?.forEach {
            items.add(BuyCryptoYouReceiveCurrencyHolder(itemView.context, it))
        }
        itemView.findViewById<ItemsSetView>(R.id.selectPartnerReceiveCurrencies)
            .setItemList(items)
    }

    private fun initPaymentMethods(ways: List<PaymentMethodPayway>?) {
        val items = mutableListOf<PaymentMethodHolder>()
        ways?.forEach {
            items.add(PaymentMethodHolder(itemView.context, it))
        }
        itemView.findViewById<ItemsSetView>(R.id.selectPartnerPaymentMethod).setItemList(items)
    }
}
