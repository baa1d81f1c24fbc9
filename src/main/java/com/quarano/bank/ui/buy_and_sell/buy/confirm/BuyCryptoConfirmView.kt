/*
 * Declares the order details the confirmation presenter reads from its screen, plus a snackbar
 * call.
 */
package com.quarano.bank.ui.buy_and_sell.buy.confirm

import com.quarano.bank.ui.base.BaseView

interface BuyCryptoConfirmView : BaseView {

    val serviceId: String
    val currencyGive: String
    val currencyGiveSymbol: String
    val currencyReceive: String
    val currencyReceiveSymbol: String
    val amountGive: Double
    val amountReceive: Double
    val partner: String
    val system: String

    /**
     * Callers that leave out the duration get 1500.
     */
    fun showSnackbar(message: String, duration: Long = 1500)

}
