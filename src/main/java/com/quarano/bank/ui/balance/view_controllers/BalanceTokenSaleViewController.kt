/*
 * Contract for the token-sale banner: visibility, title percentage and countdown.
 */
package com.quarano.bank.ui.balance.view_controllers

interface BalanceTokenSaleViewController {

    fun show(shown: Boolean, percentage: Int?)
    fun updateCurrentCountdownTime(timeMs: Long)
}
