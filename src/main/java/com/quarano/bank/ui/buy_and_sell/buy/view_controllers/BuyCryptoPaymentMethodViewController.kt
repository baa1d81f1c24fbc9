/*
 * Contract for the payment method view: it is filled with a partner's payment systems and can be
 * cleared.
 */
package com.quarano.bank.ui.buy_and_sell.buy.view_controllers

import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel

interface BuyCryptoPaymentMethodViewController {

    fun setItems(payways: List<SelectPartnerSystemViewModel>)

    fun clear()
}
