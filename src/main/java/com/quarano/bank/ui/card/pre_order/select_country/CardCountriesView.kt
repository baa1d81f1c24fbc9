/*
 * Contract the country sheet offers its presenter: the country list, the search text and its
 * changes, and setters for results and progress.
 */
package com.quarano.bank.ui.card.pre_order.select_country

import com.quarano.bank.models.serializable.SerializableCountry
import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.card.pre_order.select_country.adapter.CardCountryViewModel
import io.reactivex.Flowable

interface CardCountriesView : BaseView {

    val countries: List<SerializableCountry>

    val countryChangeFlowable: Flowable<String>

    val countryText: String?

    fun updateCountries(countries: List<CardCountryViewModel>)

    fun setProgressVisible(isVisible: Boolean)
}
