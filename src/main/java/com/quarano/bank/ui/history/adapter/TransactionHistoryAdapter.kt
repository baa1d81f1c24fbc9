/*
 * Keeps the transaction rows for the history list and binds each one to a cell inflated from
 * cell_transaction_history. Every holder gets the same copy callback. setItems replaces the whole
 * list and redraws it, while addItems appends rows and announces only the new range.
 */
package com.quarano.bank.ui.history.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView

class TransactionHistoryAdapter(
    private val onCopyClick: (TransactionHistoryViewModel) -> Unit
) : RecyclerView.Adapter<TransactionHistoryViewHolder>() {

    private val itemList = mutableListOf<TransactionHistoryViewModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionHistoryViewHolder =
        TransactionHistoryViewHolder(
            parent.inflateView(R.layout.cell_transaction_history),
            onCopyClick
        )

    override fun onBindViewHolder(holder: TransactionHistoryViewHolder, position: Int) =
        holder.bind(itemList[position])

    override fun getItemCount(): Int = itemList.size

    fun setItems(items: List<TransactionHistoryViewModel>) {
        itemList.clear()
        itemList.addAll(items)
        notifyDataSetChanged()
    }

    fun addItems(items: List<TransactionHistoryViewModel>) {
        itemList.addAll(items)
        // The new rows start where the old list ended. For example, with 10 rows and 5 added, the
        // size is 15, so the range starts at 10 with a count of 5.
        notifyItemRangeInserted(itemList.size - items.size, items.size)
    }


}
