/*
 * Declares the use case that loads the sellable currency pairs with their service id.
 */
package com.quarano.bank.ui.buy_and_sell.sell.use_cases

import com.quarano.bank.ui.buy_and_sell.buy.use_cases.CurrenciesUseCaseResult

import io.reactivex.Single

interface LoadSellCurrenciesUseCase {

    fun execute(): Single<CurrenciesUseCaseResult>
}
