/*
 * Feeds account rows to a RecyclerView and passes the four click callbacks to every view holder it
 * creates. `setItems` diffs the held list against a new one, dispatches the row updates and then
 * copies the new items in. `setExpandedAccount` and `updateBalanceShown` change the held objects
 * in place and notify the affected rows.
 */
package com.quarano.bank.ui.balance.inner.accounts.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView

class BalanceAccountsAdapter(
    private val onAccountClick: (BalanceAccountViewModel, Boolean) -> Unit,
    private val onCopyClick: (BalanceAccountViewModel) -> Unit,
    private val onHistoryClick: (BalanceAccountViewModel) -> Unit,
    private val onTransferClick: (BalanceAccountViewModel) -> Unit
) : RecyclerView.Adapter<BalanceAccountViewHolder>() {

    /**
     * The adapter's own list. `setItems` copies into it rather than keeping the caller's list.
     */
    private val itemList = mutableListOf<BalanceAccountViewModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BalanceAccountViewHolder(
        parent.inflateView(R.layout.cell_balance_account),
        onAccountClick,
        onCopyClick,
        onHistoryClick,
        onTransferClick
    )

    override fun onBindViewHolder(holder: BalanceAccountViewHolder, position: Int) =
        holder.bind(itemList[position])

    override fun getItemCount(): Int = itemList.size

    fun setItems(itemList: List<BalanceAccountViewModel>) {
        // The callback reads `this.itemList` as the old list, so the diff must run before
        // `clear()`. Clearing first would make every new item look like an insertion.
        val result = DiffUtil.calculateDiff(
            BalanceAccountsDiffUtilCallback(
                this.itemList,
                itemList
            )
        )
        result.dispatchUpdatesTo(this)

        this.itemList.clear()
        this.itemList.addAll(itemList)
    }

    /**
     * Keeps at most the matching account expanded. Example: with A expanded, calling this for B
     * with true collapses A and expands B, notifying both rows. Rows already collapsed are not
     * notified, but the matching row always is.
     */
    fun setExpandedAccount(id: String, expanded: Boolean) {
        itemList.indices.forEach { index ->
            if (itemList[index].id == id) {
                itemList[index].isExpanded = expanded
                notifyItemChanged(index)
            } else if (itemList[index].isExpanded) {
                itemList[index].isExpanded = false
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Notifies every row, even rows whose flag already had this value.
     */
    fun updateBalanceShown(balanceShown: Boolean) {
        itemList.indices.forEach { index ->
            itemList[index].balanceShown = balanceShown
            notifyItemChanged(index)
        }
    }
}
