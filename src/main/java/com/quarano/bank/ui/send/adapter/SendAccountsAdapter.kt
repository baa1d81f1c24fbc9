/*
 * Shows a mixed list of section titles and account rows, where each item's holder type selects
 * both its view type and holder class. Account taps go to the callback given at construction.
 * setItems replaces everything, while updateItem swaps one account's data in place.
 */
package com.quarano.bank.ui.send.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView

class SendAccountsAdapter(
    private val onAccountClick: (SendAccountViewModel) -> Unit
) : RecyclerView.Adapter<BaseSendViewHolder>() {

    private val itemList = mutableListOf<SendItemViewModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSendViewHolder {
        // Unknown view type ids fall back to CHECKING in getValue, so they get a title holder.
        return when (SendHolderType.getValue(viewType)) {
            SendHolderType.CHECKING, SendHolderType.SAVING ->
                TitleHolder(parent.inflateView(R.layout.cell_send_title))
            SendHolderType.ACCOUNT -> SendAccountHolder(
                parent.inflateView(R.layout.cell_send_account),
                onAccountClick
            )
        }
    }

    override fun onBindViewHolder(holder: BaseSendViewHolder, position: Int) {
        holder.bind(itemList[position])
    }

    override fun getItemViewType(position: Int) = itemList[position].holderType.holderId

    override fun getItemCount() = itemList.size

    fun setItems(itemList: List<SendItemViewModel>) {
        this.itemList.clear()
        this.itemList.addAll(itemList)
        notifyDataSetChanged()
    }

    fun updateItem(model: SendItemViewModel) {
        for (i in 0 until itemList.size) {
            val item = itemList[i]
            // Matches on account id; an ACCOUNT item or argument with a null accountModel throws
            // here. Only the first match is updated.
            if (item.holderType == SendHolderType.ACCOUNT && item.accountModel!!.id == model.accountModel!!.id) {
                itemList[i].accountModel = model.accountModel
                notifyItemChanged(i)
                break
            }
        }
    }
}
