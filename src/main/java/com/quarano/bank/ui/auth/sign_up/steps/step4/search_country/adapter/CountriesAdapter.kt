/*
 * Shows the mapper's country rows in a RecyclerView as letter headers and country cells, and
 * reports a tapped country's code through onCountryClick. Assigning data diffs it against the
 * previous list and dispatches the changes. getItemViewType picks a cell kind per row,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4.search_country.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.quarano.bank.R
import com.quarano.bank.extentions.onClick

class CountriesAdapter(
    var onCountryClick: (countryCode: String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter computes the diff from the still-current field to the new list, so the assignment
     * must come after calculateDiff.
     */
    var data: List<SearchCountryViewModel> = listOf()
        set(value) {
            DiffUtil.calculateDiff(
                CountriesListDiffUtilCallback(
                    field,
                    value
                )
            ).dispatchUpdatesTo(this)
            field = value
        }

    /**
     * Returns the enum ordinal; onCreateViewHolder maps it back with CellTypes.values(), so both
     * sides stay in step if entries are reordered.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].isHeader)
            CellTypes.HEADER.ordinal
        else
            CellTypes.COUNTRY_ITEM.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (CellTypes.values()[viewType]) {
            CellTypes.HEADER -> getHeaderViewHolder(parent)
            CellTypes.COUNTRY_ITEM -> getCountryViewHolder(parent)
        }
    }

    private fun getHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_search_country_header, parent, false)
        )
    }

    private fun getCountryViewHolder(parent: ViewGroup): CountryViewHolder {
        return CountryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_search_country_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Holders are chosen by class, which follows from the view type of the same position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is HeaderViewHolder)
            holder.bind(data[position].headerLetter.toString())
        else if (holder is CountryViewHolder)
            holder.bind(data[position],onCountryClick)
    }

    class CountryViewHolder(view: View) : ViewHolder(view) {

        /**
         * Holds the latest bound row, so a recycled view's click reports the country it now shows,
         * not an earlier one.
         */
        private lateinit var countryViewModel: SearchCountryViewModel

        fun bind(model: SearchCountryViewModel,onCountryClick: (countryCode: String) -> Unit) {
            this.countryViewModel = model
            itemView.findViewById<AppCompatTextView>(R.id.tvCountryName).text = model.countryName
            // The listener is set again on every bind.
            itemView.onClick {
                onCountryClick(countryViewModel.countryCode ?: "")
            }
        }
    }

    class HeaderViewHolder(view: View) : ViewHolder(view) {
        fun bind(headerLetter: String) {
            itemView.findViewById<AppCompatTextView>(R.id.tvHeaderLetter).text = headerLetter
        }
    }
}
