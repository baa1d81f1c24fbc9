package com.quarano.bank.ui.exchange.use_cases

import com.quarano.bank.ui.exchange.ExchangeCurrencyViewModel
import io.reactivex.Single

/**
 * [LoadExchangeGiveCurrencies] defines contract that allows loading available for give currencies
 * */
interface LoadExchangeGiveCurrencies {

    /**
     * [availableCheckingCurrencies] gets cached available for give currencies
     * of checking accounts or [emptyList] when cache doesn't exist
     * */
    val availableCheckingCurrencies: List<ExchangeCurrencyViewModel>

    /**
     * [availableSavingsCurrencies] gets cached available for give currencies
     * of savings accounts or [emptyList] when cache doesn't exist
     * */
    val availableSavingsCurrencies: List<ExchangeCurrencyViewModel>

    /**
     * [execute] allows loading/loads available for give currencies of
     * checking account and savings accounts
     *
     * @return pair stream of checking and savings available for give currencies
     * */
    fun execute(): Single<Pair<List<ExchangeCurrencyViewModel>, List<ExchangeCurrencyViewModel>>>
}
