/*
 * Tells DiffUtil how to match old and new account lists. Rows count as the same item when their
 * `currencyType.id` is equal, and as unchanged when data-class equality holds.
 */
package com.quarano.bank.ui.balance.inner.accounts.adapter

import androidx.recyclerview.widget.DiffUtil

internal class BalanceAccountsDiffUtilCallback(
    private val oldItems: List<BalanceAccountViewModel>,
    private val newItems: List<BalanceAccountViewModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Matching uses the currency id, not the account `id`, so two accounts with one currency id
     * count as the same item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].currencyType.id == newItems[newItemPosition].currencyType.id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    /**
     * DiffUtil asks for this only for matched items whose contents differ. The payload carries
     * both versions of the row.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        Change(
            oldItem = oldItems[oldItemPosition],
            newItem = newItems[newItemPosition]
        )

    private data class Change(
        val oldItem: BalanceAccountViewModel,
        val newItem: BalanceAccountViewModel
    )
}
