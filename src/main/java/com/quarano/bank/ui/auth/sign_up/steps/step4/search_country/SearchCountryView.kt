/*
 * Lets the country-search presenter read the search field, either as a text-change stream or as
 * its current text, and update the results list and progress indicator.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4.search_country

import com.quarano.bank.ui.auth.sign_up.steps.step4.search_country.adapter.SearchCountryViewModel
import com.quarano.bank.ui.base.BaseView

import io.reactivex.Flowable

interface SearchCountryView : BaseView {

    fun getCountryChangeFlowable(): Flowable<String>

    /**
     * Returns null when the field holds no text object.
     */
    fun getCountryText(): String?

    fun updateCountries(countries: List<SearchCountryViewModel>)

    fun setProgressVisible(isVisible: Boolean)

}
