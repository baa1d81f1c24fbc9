/*
 * Feeds the country search list. It sorts the shared manager's countries once, then refilters them
 * on every change of the search text. The result is mapped to a list with letter headers for the
 * adapter. The progress indicator stays visible until the first result or an error.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4.search_country

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.single_instance_manager.SingleInstanceManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManagerImpl
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.Country
import com.quarano.bank.ui.auth.sign_up.steps.step4.search_country.adapter.CountriesMapper
import com.quarano.bank.ui.base.BasePresenterImpl
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.plusAssign

class SearchCountryPresenterImpl : BasePresenterImpl<SearchCountryView>(), SearchCountryPresenter {

    private val singleInstanceManager: SingleInstanceManager = AppManager.singleInstanceManager
    private val signUpManager: SignUpDataManager
    private val countriesMapper = CountriesMapper()

    /**
     * Same shared SignUpDataManager as the other registration steps, created here only if no step
     * has made it yet.
     */
    init {
        if (singleInstanceManager.isCreated(SignUpDataManager::class.java)) {
            signUpManager = singleInstanceManager.getInstance(SignUpDataManager::class.java)!!
        } else {
            signUpManager = SignUpDataManagerImpl()
            singleInstanceManager.addInstance(SignUpDataManager::class.java, signUpManager)
        }
    }

    /**
     * The countries, sorted by name, are filtered by the search text (case-insensitive, anywhere
     * in the name) and shown under their letter headers.
     */
    override fun onInit(view: SearchCountryView) {
        view.setProgressVisible(true)
        // combineLatest emits only after both sources have a value. startWith supplies the current
        // text, so the full list appears without typing. After that, each query refilters the one
        // sorted list without reloading it.
        viewLifecycleDisposables += Flowables.combineLatest(
            signUpManager.loadCountries().map { countries -> countries.sortedBy { it.name } }.toFlowable(),
            view.getCountryChangeFlowable().startWith(view.getCountryText().orEmpty())
        ) { countries: List<Country>, query: String -> countries.filter { it.name.contains(query.trim(), true) } }
            .map { countriesMapper.convertToListWithHeaders(it) }
            .toMainThread()
            .subscribe({
                // Every emission hides the progress, which only matters on the first one.
                getView()?.setProgressVisible(false)
                getView()?.updateCountries(it)
            }, {
                // On error the progress hides and the list stays as it was; later typing produces
                // no more results because the stream has ended.
                getView()?.setProgressVisible(false)
            })
    }
}
