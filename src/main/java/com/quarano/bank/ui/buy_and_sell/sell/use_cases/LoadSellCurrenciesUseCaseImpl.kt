/*
 * Loads the currency pairs that can be sold and tags them with the id of the bank service. execute
 * first loads the services and picks the first one of type BANK. It then loads the currencies and
 * groups the sell pairs by source currency into the result.
 */
package com.quarano.bank.ui.buy_and_sell.sell.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.models.serializable.SerializableQuaraNoService
import com.quarano.bank.network.api.responses.LoadPaymentCurrenciesPair
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.CurrenciesUseCaseResult
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.PaymentCurrencyViewModel

import io.reactivex.Single

class LoadSellCurrenciesUseCaseImpl : LoadSellCurrenciesUseCase {

    private val paymentsRepository = AppManager.repositoryManager.paymentsRepository

    override fun execute(): Single<CurrenciesUseCaseResult> {
        return loadServices()
            .flatMap { loadCurrencies(it) }
    }

    private fun loadServices(): Single<SerializableQuaraNoService> {
        return paymentsRepository.loadServices()
            .map { services -> services.firstOrNull { it.quaraNoServiceType == QuaraNoServiceType.BANK } }
    }

    private fun loadCurrencies(service: SerializableQuaraNoService): Single<CurrenciesUseCaseResult> {
        return paymentsRepository.loadCurrencies()
            .map {
                CurrenciesUseCaseResult(
                serviceId = service.id,
                currencies = mapToCurrencyPairs(it.pairs?.sell)
            ) }
    }

    /**
     * A null list gives an empty map, and null ids or symbols become empty strings. The pairs
     * (A→B), (A→C), (D→B) give {A: [B, C], D: [B]}, keyed by equality of the from model.
     */
    private fun mapToCurrencyPairs(currencies: List<LoadPaymentCurrenciesPair>?): Map<PaymentCurrencyViewModel, List<PaymentCurrencyViewModel>> {
        return hashMapOf<PaymentCurrencyViewModel, MutableList<PaymentCurrencyViewModel>>().apply {
            currencies?.forEach { pair ->
                val from = PaymentCurrencyViewModel(
                    id = pair.fromId.orEmpty(),
                    symbol = pair.fromSymbol.orEmpty()
                )
                val to = PaymentCurrencyViewModel(
                    id = pair.toId.orEmpty(),
                    symbol = pair.toSymbol.orEmpty()
                )
                getOrPut(from) { mutableListOf() }.add(
                    to
                )
            }
        }
    }
}
