package com.quarano.bank.ui.exchange.use_cases

import io.reactivex.Completable

/**
 * [ExchangeUseCase] defines contract that allows exchanging between given and received currency
 * */
interface ExchangeUseCase {

    /**
     * [execute] allows exchanging the given currency to the received currency for the authorized user
     *
     * @param amount is given currency amount
     * @param giveCurrencyId is ID of currency that need to use for give during exchange
     * @param receiveCurrencyId is ID of currency that need to use for receive during exchange
     * @param giveBankAccountType is bank account type of give currency
     * @param receiveBankAccountType is bank account type of receive currency
     *
     * @return empty stream when operation completed or throws error
     */
    fun execute(
        amount: Double,
        giveCurrencyId: String,
        receiveCurrencyId: String,
        giveBankAccountType: Int,
        receiveBankAccountType: Int
    ): Completable
}
