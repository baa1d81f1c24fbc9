/*
 * Holds a service id and a map from each source currency to its target currencies.
 */
package com.quarano.bank.ui.buy_and_sell.buy.use_cases

data class CurrenciesUseCaseResult(
    val serviceId: String,
    val currencies: Map<PaymentCurrencyViewModel, List<PaymentCurrencyViewModel>>
)
