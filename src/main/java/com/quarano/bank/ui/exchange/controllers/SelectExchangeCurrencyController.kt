/*
 * Declares the contract for offering a currency choice: an implementation receives the checking
 * and savings currency lists and a purpose, and presents them for selection.
 */
package com.quarano.bank.ui.exchange.controllers

import com.quarano.bank.ui.exchange.ExchangeCurrencyViewModel

interface SelectExchangeCurrencyController {
    fun select(
        selectedGiveCurrency: ExchangeCurrencyViewModel,
        checkingCurrencies: List<ExchangeCurrencyViewModel>,
        savingsCurrencies: List<ExchangeCurrencyViewModel>,
        purpose: ChangeCurrencyPurpose
    )
}
