/*
 * Tells DiffUtil how to match CardCountryViewModel items between the adapter's old and new lists.
 */
package com.quarano.bank.ui.card.pre_order.select_country.adapter

import androidx.recyclerview.widget.DiffUtil

class CountriesListDiffUtilCallback(
    private val oldItems: List<CardCountryViewModel>,
    private val newItems: List<CardCountryViewModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Items match by countryCode; mapper headers have a null code, so any header matches any
     * other, and equality of contents decides whether it changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].countryCode == newItems[newItemPosition].countryCode

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return Change(oldItems[oldItemPosition], newItems[newItemPosition])
    }

    data class Change(val oldItem: CardCountryViewModel, val newItem: CardCountryViewModel)
}
