/*
 * Contract for the sell screen's give-currency picker: fill it with currencies, and show or hide
 * it.
 */
package com.quarano.bank.ui.buy_and_sell.sell.view_controllers

import com.quarano.bank.ui.buy_and_sell.buy.use_cases.PaymentCurrencyViewModel

interface SellCryptoGiveCurrencyPickerViewController {
    fun setItems(currencies: List<PaymentCurrencyViewModel>)
    fun toggle()
}
