/*
 * Contract for the receive-side currency picker: it is given a list of currencies to show and can
 * be toggled.
 */
package com.quarano.bank.ui.buy_and_sell.buy.view_controllers

import com.quarano.bank.ui.buy_and_sell.buy.use_cases.PaymentCurrencyViewModel

interface BuyCryptoCurrencyPickerViewController {

    fun setItems(currencies: List<PaymentCurrencyViewModel>)

    fun toggle()
}
