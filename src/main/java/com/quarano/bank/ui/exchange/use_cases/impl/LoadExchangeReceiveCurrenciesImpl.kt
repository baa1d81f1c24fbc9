/*
 * Builds the lists of currencies the user can receive for a chosen give currency, split into
 * checking and savings accounts. execute asks the exchange repository for the receive currencies
 * of the give currency ID and keeps those with a type priority of at most 4 and a symbol that
 * differs from the give symbol. matchWithAccounts then attaches balances from the cached
 * bank-service accounts. Both lists are fields reused across calls: each run clears and refills
 * them, and the returned pair holds those same objects.
 */
package com.quarano.bank.ui.exchange.use_cases.impl

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.orZero
import com.quarano.bank.models.serializable.ExchangeCurrency
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.repository.ExchangeRepository
import com.quarano.bank.ui.exchange.ExchangeCurrencyViewModel
import com.quarano.bank.ui.exchange.use_cases.LoadExchangeReceiveCurrencies
import io.reactivex.Single
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [LoadExchangeReceiveCurrenciesImpl] allows to load available for receive currencies from the exchange repository and then matches them with cached accounts
 * */
class LoadExchangeReceiveCurrenciesImpl : LoadExchangeReceiveCurrencies {

    // --------------------- Accessible Objects ---------------------

    private val exchangeRepository: ExchangeRepository =
        AppManager.repositoryManager.exchangeRepository

    private val accountsDataHolder: AccountsDataHolder =
        AppManager.dataHolderManager.accountsDataHolder

    override val availableCheckingCurrencies: MutableList<ExchangeCurrencyViewModel> =
        CopyOnWriteArrayList<ExchangeCurrencyViewModel>()

    override val availableSavingsCurrencies: MutableList<ExchangeCurrencyViewModel> =
        CopyOnWriteArrayList<ExchangeCurrencyViewModel>()

    // --------------------- Public Methods ---------------------

    override fun execute(
        giveCurrencyId: String,
        giveCurrencySymbol: String
    ): Single<Pair<List<ExchangeCurrencyViewModel>, List<ExchangeCurrencyViewModel>>> {
        // A loaded entry without a currency makes the !! throw, which fails the Single.
        return exchangeRepository
            .loadReceiveCurrencies(giveCurrencyId)
            .flattenAsFlowable { it }
            .map { it.currency!! }
            .filter {
                // The symbol check ignores case, so with giveCurrencySymbol "usd" a currency with
                // symbol "USD" is excluded and the give currency is never offered as a receive
                // option. The priority bound is inclusive: priority 4 is kept and 5 is dropped.
                it.type.priority <= 4
                        && !it.symbol.equals(giveCurrencySymbol, true)
            }
            .toList()
            .map { currencies -> matchWithAccounts(currencies) }
    }

    // --------------------- Helpers Methods ---------------------

    private fun matchWithAccounts(
        currencies: List<ExchangeCurrency>
    ): Pair<List<ExchangeCurrencyViewModel>, List<ExchangeCurrencyViewModel>> {

        // Clearing first stops the receive options of an earlier give currency from staying in the
        // lists.
        availableCheckingCurrencies.clear()
        availableSavingsCurrencies.clear()

        // A null account cache leaves both lists empty, and accounts whose symbol matches no
        // loaded currency are skipped; matching is case-insensitive and the first match wins.
        // Only bank-service accounts have a checking or savings type to exchange between.
        accountsDataHolder.accountsCache?.filter { it.service == QuaraNoServiceType.BANK }?.forEach { account ->
            val currency = currencies.firstOrNull {
                it.symbol.equals(account.currencyType.id, true)
            }

            if (currency != null) {
                val model = ExchangeCurrencyViewModel(
                    currency.id,
                    currency.type,
                    account.balance.toDouble(),
                    account.balanceUsd?.toDoubleOrNull().orZero(),
                    account.bankType ?: BankType.CHECKING
                )
                // Every bank type other than CHECKING goes to the savings list, not only savings.
                if (model.bankType == BankType.CHECKING) {
                    availableCheckingCurrencies.add(model)
                } else {
                    availableSavingsCurrencies.add(model)
                }
            }
        }

        return Pair(
            availableCheckingCurrencies,
            availableSavingsCurrencies
        )
    }
}
