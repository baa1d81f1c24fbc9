/*
 * Fills one language row with its title and image, and shows the check mark only when the model is
 * selected.
 */
package com.quarano.bank.ui.more.language.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.extentions.setVisibility

class LanguageViewHolder(v: View, private val onLanguageClick: (model: LanguageViewModel) -> Unit) : RecyclerView.ViewHolder(v) {

    fun bind(model: LanguageViewModel) {
        itemView.apply {
            findViewById<TextView>(R.id.languageTitle).text = model.title
            findViewById<AppCompatImageView>(R.id.languageImage).setImageResource(model.imageRes)
            findViewById<AppCompatImageView>(R.id.languageSelected).setVisibility(model.isSelected)
            // The listener is set again on every bind, so a recycled row reports the model it
            // shows now, not the one it was first bound to.
            findViewById<ConstraintLayout>(R.id.languageRoot).onSingleClick {
                onLanguageClick(model)
            }
        }

    }
}
