/*
 * Function object that passes a loaded list of country view models unchanged to the view's
 * updateCountries.
 */
package com.quarano.bank.ui.card.pre_order.select_country

import com.quarano.bank.ui.card.pre_order.select_country.adapter.CardCountryViewModel

internal class UpdateCountriesOnLoad(private val view: CardCountriesView) : (List<CardCountryViewModel>) -> Unit {

    override fun invoke(list: List<CardCountryViewModel>) {
        view.updateCountries(list)
    }
}
