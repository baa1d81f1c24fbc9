/*
 * Feeds the sell-crypto partner list. It keeps its own list of row models, picks a header or
 * partner holder from each model's viewType, and binds by position. setItems replaces the whole
 * list and redraws everything. setExpandedPartner changes isExpanded in place and redraws only the
 * rows it touched.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView

class SellCryptoSelectPartnersAdapter(
    private val onPartnerClick: (SellCryptoSelectPartnerViewModel) -> Unit,
    private val onSelectPartnerClick: (SellCryptoSelectPartnerViewModel) -> Unit
) : RecyclerView.Adapter<BaseSellCryptoSelectPartnerHolder>() {

    /**
     * The list object is private, but the model objects are shared with whoever passed them to
     * setItems, so isExpanded changes made here are visible to that caller too.
     */
    private val itemList = mutableListOf<SellCryptoSelectPartnerViewModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseSellCryptoSelectPartnerHolder {
        // View type 1 is a partner cell; any other type is a header
        return if (viewType != SELL_CRYPTO_SELECT_PARTNER) {
            HeaderSellCryptoSelectPartnerHolder(
                parent.inflateView(R.layout.cell_select_partner_header)
            )
        } else {
            SellCryptoSelectPartnerHolder(
                parent.inflateView(R.layout.cell_sell_crypto_select_partner),
                onPartnerClick,
                onSelectPartnerClick
            )
        }
    }

    override fun onBindViewHolder(holder: BaseSellCryptoSelectPartnerHolder, position: Int) {
        holder.bind(itemList[position])
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return itemList[position].viewType
    }

    fun setItems(items: List<SellCryptoSelectPartnerViewModel>) {
        itemList.clear()
        itemList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Works like an accordion: only rows whose type id equals id can end up expanded, and every
     * other expanded row collapses. With A expanded, a call with B's id and true collapses A and
     * expands B, notifying both rows. A call with false collapses every row, A included.
     */
    fun setExpandedPartner(id: String, isExpanded: Boolean) {
        for (index in itemList.indices) {
            if (id == itemList[index].type?.id && isExpanded) {
                itemList[index].isExpanded = isExpanded
                notifyItemChanged(index)
            } else if (itemList[index].isExpanded) {
                itemList[index].isExpanded = false
                notifyItemChanged(index)
            }
        }
    }
}
