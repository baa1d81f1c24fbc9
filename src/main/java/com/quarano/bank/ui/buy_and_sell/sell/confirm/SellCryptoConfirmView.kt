/*
 * Lets the confirm presenter read the sale details the screen was opened with and show snackbar
 * messages; the duration defaults to 1500 when it is omitted.
 */
package com.quarano.bank.ui.buy_and_sell.sell.confirm

import com.quarano.bank.ui.base.BaseView

interface SellCryptoConfirmView : BaseView {

    fun getServiceId(): String
    fun getCurrencyGive(): String
    fun getCurrencyGiveSymbol(): String
    fun getCurrencyReceive(): String
    fun getCurrencyReceiveSymbol(): String
    fun getAmountGive(): Double
    fun getAmountReceive(): Double
    fun getPartner(): String
    fun getSystem(): String

    fun showSnackbar(message: String, duration: Long = 1500)
}
