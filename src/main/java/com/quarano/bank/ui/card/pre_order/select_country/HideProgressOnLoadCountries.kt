/*
 * BiConsumer that hides the sheet's progress whatever the outcome; it ignores both the list and
 * the error, so it fits success-or-error callbacks.
 */
package com.quarano.bank.ui.card.pre_order.select_country

import com.quarano.bank.ui.card.pre_order.select_country.adapter.CardCountryViewModel
import io.reactivex.functions.BiConsumer

internal class HideProgressOnLoadCountries(private val view: CardCountriesView) : BiConsumer<List<CardCountryViewModel>, Throwable> {

    override fun accept(list: List<CardCountryViewModel>?, e: Throwable?) {
        view.setProgressVisible(false)
    }
}
