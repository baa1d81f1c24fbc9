/*
 * Keeps its own list of language rows and builds a view holder for each, passing it the callback
 * given at construction so taps reach the caller.
 */
package com.quarano.bank.ui.more.language.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView

class LanguagesAdapter(private val onLanguageClick: (language: LanguageViewModel) -> Unit) : RecyclerView.Adapter<LanguageViewHolder>() {

    private val languages = mutableListOf<LanguageViewModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(parent.inflateView(R.layout.cell_language), onLanguageClick)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(languages[position])
    }

    override fun getItemCount(): Int = languages.size

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list do
     * not alter the rows, though the model objects are shared. Every row is then rebound, and an
     * empty list clears the screen.
     */
    fun setLanguages(languages: List<LanguageViewModel>) {
        this.languages.apply {
            clear()
            addAll(languages)
        }
        notifyDataSetChanged()
    }
}
