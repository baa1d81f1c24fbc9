/*
 * Contract for loading the buy currency pairs and the service id as one Single.
 */
package com.quarano.bank.ui.buy_and_sell.buy.use_cases

import io.reactivex.Single

interface LoadBuyCurrenciesUseCase {

    fun execute(): Single<CurrenciesUseCaseResult>
}
