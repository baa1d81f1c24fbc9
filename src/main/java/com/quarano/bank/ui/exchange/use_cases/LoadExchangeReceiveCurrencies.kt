package com.quarano.bank.ui.exchange.use_cases

import com.quarano.bank.ui.exchange.ExchangeCurrencyViewModel
import io.reactivex.Single

/**
 * [LoadExchangeReceiveCurrencies] defines contract that allows loading available for receive currencies
 * */
interface LoadExchangeReceiveCurrencies {

    /**
     * [availableCheckingCurrencies] gets cached available for receive currencies
     * of checking accounts or [emptyList] when cache doesn't exist
     * */
    val availableCheckingCurrencies: List<ExchangeCurrencyViewModel>

    /**
     * [availableSavingsCurrencies] gets cached available for receive currencies
     * of savings accounts or [emptyList] when cache doesn't exist
     * */
    val availableSavingsCurrencies: List<ExchangeCurrencyViewModel>

    /**
     * [execute] allows loading/loads available for receive currencies of
     * checking account and savings accounts
     *
     * @param giveCurrencyId is given currency ID
     * @param giveCurrencySymbol is given currency symbol
     *
     * @return pair stream of checking and savings available for receive currencies
     * */
    fun execute(
        giveCurrencyId: String,
        giveCurrencySymbol: String
    ): Single<Pair<List<ExchangeCurrencyViewModel>, List<ExchangeCurrencyViewModel>>>
}
