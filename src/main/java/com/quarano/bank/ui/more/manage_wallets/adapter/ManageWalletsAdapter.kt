/*
 * Holds the ordered list of wallet rows behind a RecyclerView and keeps the view in step with it
 * through notify calls. setItems replaces the whole list, onItemMove and onItemDismiss apply
 * reorder and removal results, and updateAccountActive changes one row's active flag. Every holder
 * it creates gets the same selection callback.
 */
package com.quarano.bank.ui.more.manage_wallets.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.inflateView
import java.util.Collections

class ManageWalletsAdapter(
    private val onItemSelected: (item: ManageWalletViewModel) -> Unit
) : RecyclerView.Adapter<ManageWalletViewHolder>(), ItemTouchHelperAdapter {

    private val itemList: MutableList<ManageWalletViewModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageWalletViewHolder {
        return ManageWalletViewHolder(parent.inflateView(R.layout.cell_manage_wallets), onItemSelected)
    }

    override fun onBindViewHolder(holder: ManageWalletViewHolder, position: Int) {
        val item = itemList[position]
        holder.bind(item)
    }

    override fun getItemCount() = itemList.size

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Adjacent swaps shift the items in between by one place. For example, moving from 1 to 3
        // on [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B], which is the single move that
        // notifyItemMoved reports.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(itemList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(itemList, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
        itemList.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setItems(itemList: List<ManageWalletViewModel>) {
        this.itemList.apply {
            clear()
            addAll(itemList)
        }
        notifyDataSetChanged()
    }

    fun updateAccountActive(currencyType: CurrencyType, active: Boolean) {
        // Only the first row with the given currency is updated. If no row matches, or the list is
        // empty, nothing changes.
        for (i in 0..(itemList.size - 1)) {
            if (itemList[i].currencyType == currencyType) {
                itemList[i].isActive = active
                notifyItemChanged(i)
                break
            }
        }
    }

    fun getItemAtPosition(position: Int) = itemList[position]
}
