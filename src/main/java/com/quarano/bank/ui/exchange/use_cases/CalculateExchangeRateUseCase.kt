package com.quarano.bank.ui.exchange.use_cases

import io.reactivex.Single

/**
 * [CalculateExchangeRateUseCase] defines contract that allows calculating/calculates exchange rate
 * */
interface CalculateExchangeRateUseCase {

    /**
     * [execute] allows to calculate/calculates exchange rate
     *
     * @param giveCurrencyId is ID of currency that need to use for give during exchange
     * @param receiveCurrencyId is ID of currency that need to use for receive during exchange
     *
     * @return Stream of rate between given and received currency
     */
    fun execute(
        giveCurrencyId: String,
        receiveCurrencyId: String
    ): Single<Double>
}
