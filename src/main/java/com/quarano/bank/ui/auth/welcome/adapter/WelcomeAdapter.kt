/*
 * Supplies the welcome pager's three pages and inflates a separate layout for each position. It
 * fills the first page with a partly coloured title and the rate for each currency. The page count
 * comes from the items list built in init. The rate map starts empty and is replaced by
 * updateRates. Because getItemPosition always reports POSITION_NONE, notifyDataSetChanged makes
 * the pager discard and re-inflate its pages, and that is how new rates reach the first page's
 * views.
 */
package com.quarano.bank.ui.auth.welcome.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.quarano.bank.R
import com.quarano.bank.common.enums.CurrencyType
import kotlinx.android.synthetic.main.cell_welcome_1.view.*

class WelcomeAdapter(private val context: Context) : PagerAdapter() {

    private val items = mutableListOf<WelcomeItem>()

    // Empty until updateRates is called, so the first page at first passes a null percent for
    // every currency.
    private var currencyRates = mapOf<CurrencyType, InterestRate>()

    init {
        items.add(WelcomeItem(context.getString(R.string.welcome_first_title), context.getString(R.string.welcome_first_subtitle)))
        items.add(WelcomeItem(context.getString(R.string.welcome_second_title), context.getString(R.string.welcome_second_subtitle)))
        items.add(WelcomeItem(context.getString(R.string.welcome_third_title), context.getString(R.string.welcome_third_subtitle)))
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val layoutId = getLayoutIdForPosition(position)
        val view = LayoutInflater.from(context).inflate(layoutId, collection, false) as ViewGroup

        // Only position 0 gets its title and currency views bound here; the other pages show their
        // layout as inflated.
        if (position == 0) updateFirstItem(view)

        collection.addView(view)
        return view
    }

    private fun updateFirstItem(view: View) {
        val title = view.context.getString(R.string.welcome_apr_title)
        val titleAdd = view.context.getString(R.string.welcome_apr_title_add)
        val fullTitle = "$title $titleAdd"
        val spannable = SpannableString(fullTitle).apply {
            val color = view.context.getColor(R.color.colorBlueWelcome)
            // Colours from the end of title to the end of the string, which covers the space and
            // titleAdd. For example, a 3-character title with a 5-character addition gives a
            // 9-character string, spanned from 3 to 9.
            setSpan(ForegroundColorSpan(color), title.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.welcomeTitle.setText(spannable, TextView.BufferType.SPANNABLE)
        updateValues(view)
    }

    private fun updateValues(view: View) {
        // A currency that is missing from the map gives a null percent instead of an error.
        view.welcomeBitcoin.setValue(currencyRates[CurrencyType.BITCOIN]?.percent)
        view.welcomeEthereum.setValue(currencyRates[CurrencyType.ETHEREUM]?.percent)
        view.welcomeTetherGold.setValue(currencyRates[CurrencyType.TETHER_GOLD]?.percent)
        view.welcomeTether.setValue(currencyRates[CurrencyType.TETHER_USD]?.percent)
        view.welcomeQuaraNo.setValue(currencyRates[CurrencyType.POINT_PAY]?.percent)
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    // Replaces the whole map without merging, so any currency absent from the new map gets a null
    // percent after the redraw.
    fun updateRates(rates: Map<CurrencyType, InterestRate>) {
        this.currencyRates = rates
        notifyDataSetChanged()
    }

    private fun getLayoutIdForPosition(position: Int) = when (position) {
        0 -> R.layout.cell_welcome_1
        1 -> R.layout.cell_welcome_2
        2 -> R.layout.cell_welcome_3
        else -> R.layout.cell_welcome_1
    }
}
