/*
 * Tells DiffUtil how two lists of balance summary rows differ. Rows are matched by service type,
 * and a matched pair counts as changed when any field of the data class differs. For each changed
 * pair it returns a Change payload that holds both the old and the new item.
 */
package com.quarano.bank.ui.balance.inner.summary.adapter

import androidx.recyclerview.widget.DiffUtil

class SummaryListDiffUtilCallback(
        private val oldItems: List<BalanceSummaryViewItem>,
        private val newItems: List<BalanceSummaryViewItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]

        // For example, a row whose amount goes from "10" to "12" matches here and then fails the
        // equality check below.
        return old.serviceType == new.serviceType
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]

        return old == new
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any = Change(
            oldItems[oldItemPosition],
            newItems[newItemPosition]
    )

    data class Change(
            val oldItem: BalanceSummaryViewItem,
            val newItem: BalanceSummaryViewItem
    )
}
