/*
 * Wraps the exchange API for currency lists, rate lookup and the exchange itself. It unwraps each
 * list response's data field and formats the amount before sending an exchange.
 */
package com.quarano.bank.repository.impl

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.network.api.manager.ExchangeApi
import com.quarano.bank.network.api.requests.ExchangeRequest
import com.quarano.bank.repository.ExchangeRepository
import com.quarano.bank.utils.NumberUtils

class ExchangeRepositoryImpl : ExchangeRepository {

    /**
     * This is resolved on first use rather than at construction, so AppManager's apiManager only
     * has to be ready by the first call.
     */
    private val exchangeApi: ExchangeApi by lazy { AppManager.apiManager.exchangeApi }
    private val numberUtils = NumberUtils()

    /**
     * A null data field becomes an empty list, so callers always receive a list.
     */
    override fun loadExchangeCurrencies() = exchangeApi.loadExchangeCurrencies().map { it.data ?: emptyList() }

    override fun loadGiveCurrencies() = exchangeApi.loadGiveCurrencies().map { it.data ?: emptyList() }

    override fun loadReceiveCurrencies(giveCurrencyId: String) =
        exchangeApi.loadReceiveCurrencies(giveCurrencyId).map { it.data ?: emptyList() }

    /**
     * Unlike the list calls, a missing data field or missing attributes throws inside the mapping
     * instead of falling back to a default.
     */
    override fun calculateRate(giveCurrencyId: String, receiveCurrencyId: String) =
        exchangeApi.calculateRate(giveCurrencyId, receiveCurrencyId).map { it.data?.getAttributes()!! }

    /**
     * The amount goes through formatForSend before it enters the request, and the API's response
     * is returned without mapping.
     */
    override fun exchange(
        amount: Double,
        giveCurrencyId: String,
        receiveCurrencyId: String,
        giveBankAccountType: Int,
        receiveBankAccountType: Int
    ) = exchangeApi.exchange(ExchangeRequest(numberUtils.formatForSend(amount), giveCurrencyId, receiveCurrencyId, giveBankAccountType, receiveBankAccountType))
}
