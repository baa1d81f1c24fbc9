/*
 * Builds the lists of currencies the user can give in an exchange, split into checking and savings
 * accounts. execute loads the give currencies from the exchange repository, unwraps and filters
 * them, and then matchWithAccounts pairs them with the cached bank-service accounts to attach
 * balances. The two lists are fields kept between calls: each run clears and refills them, and the
 * returned pair holds those same list objects.
 */
package com.quarano.bank.ui.exchange.use_cases.impl

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.orZero
import com.quarano.bank.models.serializable.ExchangeCurrency
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.repository.ExchangeRepository
import com.quarano.bank.ui.exchange.ExchangeCurrencyViewModel
import com.quarano.bank.ui.exchange.use_cases.LoadExchangeGiveCurrencies
import io.reactivex.Single
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [LoadExchangeGiveCurrenciesImpl] allows to load available for give currencies from the exchange repository and then matches them with cached accounts
 * */
class LoadExchangeGiveCurrenciesImpl : LoadExchangeGiveCurrencies {

    // --------------------- Accessible Objects ---------------------

    private val exchangeRepository: ExchangeRepository =
        AppManager.repositoryManager.exchangeRepository

    private val accountsDataHolder: AccountsDataHolder =
        AppManager.dataHolderManager.accountsDataHolder

    /**
     * Copy-on-write lists let readers iterate a cached result while a later run clears and refills
     * it.
     */
    override val availableCheckingCurrencies: MutableList<ExchangeCurrencyViewModel> =
        CopyOnWriteArrayList<ExchangeCurrencyViewModel>()

    override val availableSavingsCurrencies: MutableList<ExchangeCurrencyViewModel> =
        CopyOnWriteArrayList<ExchangeCurrencyViewModel>()

    // --------------------- Public Methods ---------------------

    override fun execute(): Single<Pair<List<ExchangeCurrencyViewModel>, List<ExchangeCurrencyViewModel>>> {
        // An entry without a currency makes the !! throw and fails the Single; POINT_PAY
        // currencies are dropped before matching, so they never appear in either list.
        return exchangeRepository
            .loadGiveCurrencies()
            .flattenAsFlowable { it }
            .map { it.currency!! }
            .filter { it.type != CurrencyType.POINT_PAY }
            .toList()
            .map { currencies -> matchWithAccounts(currencies) }
    }

    // --------------------- Helpers Methods ---------------------

    private fun matchWithAccounts(
        currencies: List<ExchangeCurrency>
    ): Pair<List<ExchangeCurrencyViewModel>, List<ExchangeCurrencyViewModel>> {
        // Clearing first keeps a previous run's entries out of the result; without it every call
        // would append duplicates.
        availableCheckingCurrencies.clear()
        availableSavingsCurrencies.clear()

        // A null account cache leaves both lists empty, and accounts whose currency symbol matches
        // no loaded currency are skipped.
        // Only bank-service accounts have a checking or savings type to exchange between.
        accountsDataHolder.accountsCache?.filter { it.service == QuaraNoServiceType.BANK }?.forEach { account ->
            val currency = currencies.firstOrNull {
                // The comparison ignores case, so an account currency id "usd" matches a currency
                // symbol "USD".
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
                // An account with no bank type was given CHECKING just above, so it lands in the
                // checking list; every other type goes to savings.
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
