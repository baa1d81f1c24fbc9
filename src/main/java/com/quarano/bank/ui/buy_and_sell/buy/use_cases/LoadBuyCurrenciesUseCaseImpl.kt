/*
 * Loads the buy currency pairs together with the id of the BANK service. execute first fetches the
 * services and picks the first one of BANK type. Only then does it fetch the currencies and group
 * the buy pairs by source currency into a CurrenciesUseCaseResult.
 */
package com.quarano.bank.ui.buy_and_sell.buy.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.models.serializable.SerializableQuaraNoService
import com.quarano.bank.network.api.responses.LoadPaymentCurrenciesPair
import com.quarano.bank.repository.PaymentsRepository

import io.reactivex.Single

class LoadBuyCurrenciesUseCaseImpl : LoadBuyCurrenciesUseCase {

    private val paymentsRepository: PaymentsRepository = AppManager.repositoryManager.paymentsRepository

    override fun execute(): Single<CurrenciesUseCaseResult> {
        return loadServices()
            .flatMap(::loadCurrencies)
    }

    private fun loadServices(): Single<SerializableQuaraNoService?> {
        return paymentsRepository.loadServices()
            .map { services -> services.firstOrNull { it.quaraNoServiceType == QuaraNoServiceType.BANK } }
    }

    private fun loadCurrencies(service: SerializableQuaraNoService?): Single<CurrenciesUseCaseResult> {
        return paymentsRepository.loadCurrencies()
            .map { CurrenciesUseCaseResult(service!!.id, mapToCurrencyPairs(it.pairs?.buy)) }
    }

    private fun mapToCurrencyPairs(currencies: List<LoadPaymentCurrenciesPair>?): Map<PaymentCurrencyViewModel, List<PaymentCurrencyViewModel>> {
        return hashMapOf<PaymentCurrencyViewModel, MutableList<PaymentCurrencyViewModel>>()
            .apply {
                // Pairs are grouped by source currency, and BTC targets (matched ignoring case)
                // are moved to the front: USD→ETH, USD→BTC, EUR→ETH gives USD: [BTC, ETH], EUR:
                // [ETH]. A null list yields an empty map.
                currencies?.forEach {
                    val key = PaymentCurrencyViewModel(
                        id = it.fromId ?: "",
                        symbol = it.fromSymbol ?: ""
                    )
                    val value = PaymentCurrencyViewModel(
                        id = it.toId ?: "",
                        symbol = it.toSymbol ?: ""
                    )
                    if (value.symbol.equals("btc", ignoreCase = true)) {
                        getOrPut(key) { mutableListOf() }
                            .add(0, value)
                    } else {
                        getOrPut(key) { mutableListOf() }
                            .add(value)
                    }
                }
            }
    }
}
