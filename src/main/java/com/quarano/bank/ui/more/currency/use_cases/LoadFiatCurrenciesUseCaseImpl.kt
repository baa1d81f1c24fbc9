/*
 * Builds the currency rows in two steps. It first loads the saved selected currency from the auth
 * repository, then loads all payment currencies and keeps only the non-crypto ones. Each kept
 * currency becomes a row model, marked selected when its symbol matches. Both repositories are
 * taken from AppManager when the object is created.
 */
package com.quarano.bank.ui.more.currency.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.FiatCurrencyType
import com.quarano.bank.models.serializable.SerializablePaymentCurrency
import com.quarano.bank.repository.AuthRepository
import com.quarano.bank.repository.PaymentsRepository
import com.quarano.bank.ui.more.currency.adapter.ChangeCurrencyViewModel

import io.reactivex.Single

class LoadFiatCurrenciesUseCaseImpl : LoadFiatCurrenciesUseCase {

    private val paymentsRepository: PaymentsRepository =
        AppManager.repositoryManager.paymentsRepository

    private val authRepository: AuthRepository =
        AppManager.repositoryManager.authRepository

    override fun execute(): Single<List<ChangeCurrencyViewModel>> =
        authRepository.loadSelectedCurrency().flatMap { selectedCurrency ->
            loadCurrencies(selectedCurrency)
        }

    private fun loadCurrencies(selectedCurrency:String): Single<List<ChangeCurrencyViewModel>> =
        paymentsRepository.loadCurrencies().flattenAsFlowable {
            // A missing currency list yields an empty result instead of an error.
            it.currencies ?: emptyList()
        }.filter {
            // A null isCrypto counts as crypto, so that currency is dropped.
            !(it.isCrypto ?: true)
        }.map {  currency ->
            mapToViewModel(currency, selectedCurrency)
        }.toList()


    private fun mapToViewModel(
        currency: SerializablePaymentCurrency, currencySelected: String
    ) = ChangeCurrencyViewModel(
        type = FiatCurrencyType.getValue(currency.symbol ?: ""),
        name = currency.name ?: "",
        symbol = currency.symbol ?: "",
        isSelected = currency.symbol.equals(currencySelected, true)
    )
}
