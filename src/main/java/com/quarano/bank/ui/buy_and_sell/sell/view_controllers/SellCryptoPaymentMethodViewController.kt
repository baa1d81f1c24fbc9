/*
 * Contract for the sell screen's payment-method picker: fill it with payment options, and clear
 * the shown choice.
 */
package com.quarano.bank.ui.buy_and_sell.sell.view_controllers

import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel

interface SellCryptoPaymentMethodViewController {
    fun setItems(payways: List<SelectPartnerSystemViewModel>)
    fun clear()
}
