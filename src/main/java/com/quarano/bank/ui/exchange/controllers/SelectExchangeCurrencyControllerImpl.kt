/*
 * Builds one sectioned list for the currency-choice dialog and hands it to the exchange view. Each
 * currency group follows a header row for its bank type. The purpose is passed through unchanged,
 * so the view knows which side of the exchange the choice fills.
 */
package com.quarano.bank.ui.exchange.controllers

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.ui.exchange.ExchangeCurrencyViewModel
import com.quarano.bank.ui.exchange.ExchangeView
import java.lang.ref.WeakReference

/**
 * The view is held weakly, so this controller does not keep the screen alive.
 */
class SelectExchangeCurrencyControllerImpl(
    private val vRef: WeakReference<ExchangeView>
) :
    SelectExchangeCurrencyController {
    override fun select(
        selectedGiveCurrency: ExchangeCurrencyViewModel,
        checkingCurrencies: List<ExchangeCurrencyViewModel>,
        savingsCurrencies: List<ExchangeCurrencyViewModel>,
        purpose: ChangeCurrencyPurpose
    ) {
        val currencies = mutableListOf<ExchangeCurrencyViewModel>()
        // A header is added even when its list is empty. For example, checking [USD, EUR] and
        // savings [GBP] give [CHECKING header, USD, EUR, SAVING header, GBP].
        currencies.add(
            ExchangeCurrencyViewModel(
                BankType.CHECKING.name,
                bankType = BankType.CHECKING,
                isHeader = true
            )
        )
        currencies.addAll(checkingCurrencies)

        currencies.add(
            ExchangeCurrencyViewModel(
                BankType.SAVING.name,
                bankType = BankType.SAVING,
                isHeader = true
            )
        )
        currencies.addAll(savingsCurrencies)

        // If the view has already been collected, the list is built but nothing is shown.
        vRef.get()?.showChangeDialog(
            currencies,
            purpose
        )
    }
}
