/*
 * Loads the fiat currencies for the picker and saves the one the user picks. Both the list and the
 * result of a pick are delivered on the main thread through toMainThread. Both subscriptions go
 * into viewLifecycleDisposables.
 */
package com.quarano.bank.ui.more.currency

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.repository.AuthRepository
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.more.currency.adapter.ChangeCurrencyViewModel
import com.quarano.bank.ui.more.currency.use_cases.LoadFiatCurrenciesUseCase
import com.quarano.bank.ui.more.currency.use_cases.LoadFiatCurrenciesUseCaseImpl
import io.reactivex.rxkotlin.plusAssign

class ChangeCurrencyPresenterImpl : BasePresenterImpl<ChangeCurrencyView>(), ChangeCurrencyPresenter {

    private val authRepository: AuthRepository = AppManager.repositoryManager.authRepository
    private val loadFiatCurrenciesUseCase: LoadFiatCurrenciesUseCase = LoadFiatCurrenciesUseCaseImpl()

    override fun onInit(view: ChangeCurrencyView) {
        // The view is looked up again through getView() when the list arrives, because it may be
        // gone by then; in that case nothing is set.
        viewLifecycleDisposables += loadFiatCurrenciesUseCase.execute()
            .toMainThread()
            .subscribeIgnoringError { getView()?.setCurrencies(it) }
    }

    /**
     * The check mark moves only after the server and the local store both took the new currency.
     */
    override fun onCurrencySelected(currency: ChangeCurrencyViewModel) {
        // The symbol is captured when the user taps, so a second tap before the first save ends
        // adds a separate subscription with its own symbol.
        viewLifecycleDisposables += authRepository.setSelectedCurrency(currency.symbol)
            .toMainThread()
            .subscribeIgnoringError { getView()?.updateSelectedCurrency(currency.symbol) }
    }
}
