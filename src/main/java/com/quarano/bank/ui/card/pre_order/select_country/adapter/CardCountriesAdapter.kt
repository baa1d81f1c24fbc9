/*
 * Shows country rows with letter header rows between them in a RecyclerView and passes the code of
 * a tapped country to onCountryClick. Assigning data diffs the old list against the new one with
 * CountriesListDiffUtilCallback and sends the resulting changes to this adapter. getItemViewType
 * turns each item into a CardCellTypes ordinal. onCreateViewHolder turns that ordinal back into
 * the enum to pick which layout to inflate, and onBindViewHolder fills the holder according to its
 * class.
 */
package com.quarano.bank.ui.card.pre_order.select_country.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick

class CardCountriesAdapter(
    var onCountryClick: ((String) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: List<CardCountryViewModel> = emptyList()
        set(value) {
            // The diff compares field, which still holds the old list, with value, so field may
            // only be replaced after the diff is built.
            val diffUtil = CountriesListDiffUtilCallback(field, value)
            DiffUtil.calculateDiff(diffUtil).run {
                dispatchUpdatesTo(this@CardCountriesAdapter)
            }
            field = value
        }

    /**
     * Headers and country rows share one list, and isHeader alone picks the type; the ordinal
     * returned here is what onCreateViewHolder receives back.
     */
    override fun getItemViewType(position: Int): Int =
        if (data[position].isHeader) CardCellTypes.HEADER.ordinal
        else CardCellTypes.COUNTRY_ITEM.ordinal

    /**
     * values()[viewType] only accepts ordinals produced by getItemViewType, so the enum's order
     * can change as long as both sides keep using ordinal.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (CardCellTypes.values()[viewType]) {
            CardCellTypes.HEADER -> getHeaderViewHolder(parent)
            CardCellTypes.COUNTRY_ITEM -> getCountryViewHolder(parent)
        }

    private fun getHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_search_country_header, parent, false)
        return HeaderViewHolder(view)
    }

    private fun getCountryViewHolder(parent: ViewGroup): CardCountryViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_search_country_item, parent, false)
        return CardCountryViewHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder ->
                holder.bind(data[position].headerLetter.toString())
            is CardCountryViewHolder ->
                holder.bind(
                    data[position],
                    onCountryClick
                )
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(headerLetter: String) {
            itemView.findViewById<AppCompatTextView>(R.id.tvHeaderLetter).text = headerLetter
        }
    }

    class CardCountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private lateinit var countryViewModel: CardCountryViewModel

        fun bind(country: CardCountryViewModel, onCountryClick: ((String) -> Unit)) {
            countryViewModel = country
            itemView.findViewById<AppCompatTextView>(R.id.tvCountryName).text =
                country.countryName

            // Each bind sets a new click listener that reads countryCode from the stored item, and
            // a null code makes the tap do nothing.
            itemView.onClick { countryViewModel.countryCode?.let { onCountryClick.invoke(it) } }
        }
    }
}
