/*
 * Feeds a RecyclerView from an in-memory list of partner rows. Each row's viewType picks a header
 * holder or a partner holder, and the partner holder receives both click callbacks. setItems
 * replaces the whole list and redraws it. setExpandedPartner then changes isExpanded on those same
 * row objects and refreshes only the rows it sets.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView

/**
 * getItemViewType returns these values, and onCreateViewHolder compares them.
 */
const val BUY_CRYPTO_SELECT_PARTNER_HEADER: Int = 0

const val BUY_CRYPTO_SELECT_PARTNER: Int = 1

class BuyCryptoSelectPartnersAdapter(
    private val onPartnerClick: (BuyCryptoSelectPartnerViewModel) -> Unit,
    private val onSelectPartnerClick: (BuyCryptoSelectPartnerViewModel) -> Unit
) : RecyclerView.Adapter<BaseBuyCryptoSelectPartnerHolder>() {

    /**
     * Holds the caller's row objects, not copies, so the isExpanded changes made here are visible
     * to whoever built the list.
     */
    private val itemList = mutableListOf<BuyCryptoSelectPartnerViewModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseBuyCryptoSelectPartnerHolder {
        // Any other viewType falls back to a header row that binds nothing.
        return when (viewType) {
            BUY_CRYPTO_SELECT_PARTNER -> {
                BuyCryptoSelectPartnerHolder(
                    v = parent.inflateView(R.layout.cell_buy_crypto_select_partner),
                    onPartnerClick = onPartnerClick,
                    onSelectPartnerClick = onSelectPartnerClick
                )
            }
            BUY_CRYPTO_SELECT_PARTNER_HEADER -> {
                HeaderBuyCryptoSelectPartnerHolder(
                    v = parent.inflateView(R.layout.cell_select_partner_header)
                )
            }
            else -> {
                HeaderBuyCryptoSelectPartnerHolder(
                    v = parent.inflateView(R.layout.cell_select_partner_header)
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseBuyCryptoSelectPartnerHolder,
        position: Int
    ) {
        holder.bind(itemList[position])
    }

    override fun getItemCount() = itemList.size

    /**
     * Returns the row's own value unchecked, so a value that is neither constant reaches
     * onCreateViewHolder and gets a header holder.
     */
    override fun getItemViewType(position: Int) = itemList[position].viewType

    fun setItems(items: List<BuyCryptoSelectPartnerViewModel>) {
        itemList.clear()
        itemList.addAll(items)
        // Old and new lists are never compared, so every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Walks every row. If isExpanded is true, rows whose type id equals id are set expanded, and
     * any other expanded row is collapsed. If it is false, every expanded row collapses. A row
     * with a null type never matches.
     */
    fun setExpandedPartner(id: String, isExpanded: Boolean) {
        for (i in 0 until itemList.size) {
            if (id == itemList[i].type?.id && isExpanded) {
                itemList[i].isExpanded = isExpanded
                notifyItemChanged(i)
            } else {
                // Only rows that were expanded get notified here, so untouched rows are not
                // redrawn.
                if (itemList[i].isExpanded) {
                    itemList[i].isExpanded = false
                    notifyItemChanged(i)
                }
            }
        }
    }
}
