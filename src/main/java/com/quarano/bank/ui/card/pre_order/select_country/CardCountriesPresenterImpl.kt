/*
 * Lists the countries the view holds, filtered by the search text and grouped under letter headers
 * by CardCountriesMapper. onInit filters once with the current text at once. After that it filters
 * again on each text change that has held for 300 ms and differs from the previous one.
 */
package com.quarano.bank.ui.card.pre_order.select_country

import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.card.pre_order.select_country.adapter.CardCountriesMapper
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

class CardCountriesPresenterImpl : BasePresenterImpl<CardCountriesView>(), CardCountriesPresenter {

    private val mapper = CardCountriesMapper()

    override fun onInit(view: CardCountriesView) {
        view.setProgressVisible(true)
        loadCountries(view, view.countryText)
        viewLifecycleDisposables += view.countryChangeFlowable
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .toMainThread()
            .subscribeIgnoringError { loadCountries(view, it) }
    }

    /**
     * The countries whose name contains the search text (ignoring case), sorted by name so the
     * mapper's letter headers each appear once.
     */
    private fun loadCountries(view: CardCountriesView, search: String?) {
        // A null or blank search trims to an empty string, which every name contains, so all
        // countries show. For example, "  fr " is trimmed to "fr" and matches France.
        viewLifecycleDisposables += Single.just(view.countries)
            .map { countries -> countries.filter { it.name.contains(search.orEmpty().trim(), true) }.sortedBy { it.name } }
            .map { mapper.convertToListWithHeaders(it) }
            .toMainThread()
            .doOnEvent(HideProgressOnLoadCountries(view))
            .subscribeIgnoringError(UpdateCountriesOnLoad(view))
    }
}
