/*
 * Tells DiffUtil how two country row lists differ: rows match by country code and count as
 * unchanged only when all their fields are equal.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4.search_country.adapter

import androidx.recyclerview.widget.DiffUtil

class CountriesListDiffUtilCallback(
    private val oldItems: List<SearchCountryViewModel>,
    private val newItems: List<SearchCountryViewModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Header rows have no code, so any two headers match each other here.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].countryCode == newItems[newItemPosition].countryCode

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    /**
     * Wraps the old and new row; the adapter binds with the two-argument method, which ignores
     * payloads.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return Change(oldItem, newItem)
    }

    data class Change(
        val oldItem: SearchCountryViewModel,
        val newItem: SearchCountryViewModel
    )
}
