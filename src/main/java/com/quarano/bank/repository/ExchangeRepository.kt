/*
 * Declares currency exchange: listing currencies, narrowing receive choices by the chosen give
 * currency, quoting a rate for a pair, then placing the exchange as a Completable.
 */
package com.quarano.bank.repository

import com.quarano.bank.network.api.responses.CalculateExchangeRateAttributes
import com.quarano.bank.network.api.responses.LoadExchangeCurrenciesData

import io.reactivex.Completable
import io.reactivex.Single

interface ExchangeRepository {

    fun loadExchangeCurrencies(): Single<List<LoadExchangeCurrenciesData>>

    fun loadGiveCurrencies(): Single<List<LoadExchangeCurrenciesData>>

    fun loadReceiveCurrencies(giveCurrencyId: String): Single<List<LoadExchangeCurrenciesData>>

    fun calculateRate(giveCurrencyId: String, receiveCurrencyId: String): Single<CalculateExchangeRateAttributes>

    /**
     * amount is a Double, and each side's bank account type is passed as an Int.
     */
    fun exchange(
        amount: Double,
        giveCurrencyId: String,
        receiveCurrencyId: String,
        giveBankAccountType: Int,
        receiveBankAccountType: Int
    ): Completable

}
