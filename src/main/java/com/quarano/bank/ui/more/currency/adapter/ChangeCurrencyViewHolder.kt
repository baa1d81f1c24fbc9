/*
 * Fills one currency row from its model: a round badge tinted with the type's colour and showing
 * its symbol text, the name, the symbol in that same colour, and a selection mark shown only when
 * isSelected is true.
 */
package com.quarano.bank.ui.more.currency.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility

import kotlinx.android.synthetic.main.cell_currency.view.*

class ChangeCurrencyViewHolder(
    v: View,
    private val onCurrencySelected: (ChangeCurrencyViewModel) -> Unit
) : RecyclerView.ViewHolder(v) {

    fun bind(model: ChangeCurrencyViewModel) {
        val drawable: GradientDrawable = GradientDrawable()
        drawable.setColor(itemView.resources.getColor(model.type.color, null))
        drawable.shape = GradientDrawable.OVAL

        itemView.currencyImage.background = drawable
        itemView.currencyImageSymbol.text = model.type.symbolText
        itemView.changeCurrencySelected.setVisibility(model.isSelected)
        itemView.currencyTitle.text = model.name
        itemView.currencySymbol.text = model.symbol
        itemView.currencySymbol.setTextColor(itemView.resources.getColor(model.type.color, null))

        // The listener is set again on each bind, so a recycled row reports the model it now
        // shows.
        itemView.currencyRoot.onClick {
            onCurrencySelected(model)
        }
    }
}
