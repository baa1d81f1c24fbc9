/*
 * Turns a pair of currency IDs into an exchange rate. The call goes to the exchange repository,
 * which is taken from the application-wide repository manager when the instance is built, and the
 * single result object it emits is reduced to its rate value.
 */
package com.quarano.bank.ui.exchange.use_cases.impl

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.repository.ExchangeRepository
import com.quarano.bank.ui.exchange.use_cases.CalculateExchangeRateUseCase
import io.reactivex.Single

/**
 * [CalculateExchangeRateUseCaseImpl] allows to calculate/calculates exchange rate between currencies
 * */
class CalculateExchangeRateUseCaseImpl : CalculateExchangeRateUseCase {

    // --------------------- Accessible Objects ---------------------

    private val exchangeRepository: ExchangeRepository =
        AppManager.repositoryManager.exchangeRepository

    // --------------------- Public Methods ---------------------

    override fun execute(
        giveCurrencyId: String,
        receiveCurrencyId: String
    ): Single<Double> {
        // Repository errors reach the caller unchanged; only a successful result is mapped to a
        // Double.
        return exchangeRepository
            .calculateRate(
                giveCurrencyId,
                receiveCurrencyId
            )
            .map { it.getRate() }
    }
}
