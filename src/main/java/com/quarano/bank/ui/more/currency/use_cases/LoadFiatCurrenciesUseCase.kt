/*
 * Contract for loading the currency rows, emitted once as a single list.
 */
package com.quarano.bank.ui.more.currency.use_cases

import com.quarano.bank.ui.more.currency.adapter.ChangeCurrencyViewModel

import io.reactivex.Single

interface LoadFiatCurrenciesUseCase {
    fun execute():Single<List<ChangeCurrencyViewModel>>
}
