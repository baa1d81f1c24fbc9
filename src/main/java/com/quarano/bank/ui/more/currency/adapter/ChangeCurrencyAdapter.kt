/*
 * Backs a RecyclerView list of currency rows. setItems copies the given list and redraws
 * everything. Each row is inflated from cell_currency and filled by ChangeCurrencyViewHolder, and
 * taps go out through the constructor's callback.
 */
package com.quarano.bank.ui.more.currency.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView

class ChangeCurrencyAdapter(
    private val onCurrencySelected:(ChangeCurrencyViewModel) -> Unit
) : RecyclerView.Adapter<ChangeCurrencyViewHolder>() {

    private val itemList = mutableListOf<ChangeCurrencyViewModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChangeCurrencyViewHolder(
        parent.inflateView(R.layout.cell_currency), onCurrencySelected
    )

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: ChangeCurrencyViewHolder, position: Int) {
        holder.bind(itemList[position])
    }

    fun setItems(currencies:List<ChangeCurrencyViewModel>){
        itemList.clear()
        itemList.addAll(currencies)
        notifyDataSetChanged()
    }

    /**
     * Gives the selection mark to every row whose symbol equals the given one exactly and clears
     * it everywhere else, changing the models in place. Only matching rows and rows that lose
     * their mark are redrawn.
     */
    fun setSelectedCurrency(symbol:String){
        itemList.forEachIndexed { index, model ->
            if(model.symbol == symbol){
                model.isSelected = true
                notifyItemChanged(index)
            }else if(model.isSelected){
                model.isSelected = false
                notifyItemChanged(index)
            }
        }
    }
}
