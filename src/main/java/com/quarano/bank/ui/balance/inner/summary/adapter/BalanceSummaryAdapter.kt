/*
 * Shows balance summary rows in a RecyclerView, one per BalanceSummaryViewItem. setItems diffs the
 * rows on screen against a new list with SummaryListDiffUtilCallback, sends the row updates to the
 * adapter, then stores the new rows. Every view holder gets this adapter's click callback, which
 * receives the service type of the tapped row.
 */
package com.quarano.bank.ui.balance.inner.summary.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView
import com.quarano.bank.models.serializable.QuaraNoServiceType

class BalanceSummaryAdapter(
        private val onServiceTypeClick: (QuaraNoServiceType) -> Unit
) : RecyclerView.Adapter<BalanceSummaryViewHolder>() {

    private val itemList = mutableListOf<BalanceSummaryViewItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BalanceSummaryViewHolder {
        return BalanceSummaryViewHolder(
                v = parent.inflateView(R.layout.cell_balance_summary),
                onServiceTypeClick = onServiceTypeClick
        )
    }

    override fun onBindViewHolder(holder: BalanceSummaryViewHolder, position: Int) {
        holder.bind(itemList[position])
    }

    override fun getItemCount(): Int = itemList.size

    fun setItems(itemList: List<BalanceSummaryViewItem>) {
        // Rows with the same service type count as the same row, so a new amount for that type is
        // reported as a change rather than a removal plus an insert.
        val result = DiffUtil.calculateDiff(
                SummaryListDiffUtilCallback(
                        oldItems = this.itemList,
                        newItems = itemList
                )
        )

        result.dispatchUpdatesTo(this)
        // The new rows are copied in, so later changes to the caller's list do not reach the
        // adapter.
        this.itemList.clear()
        this.itemList.addAll(itemList)
    }
}
