/*
 * Contract for the receive side of an exchange screen: show account and currency details, and show
 * or clear the converted amount.
 */
package com.quarano.bank.ui.exchange.view_controllers

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType

interface ExchangeReceiveCurrencyViewController {
    fun update(balance: Double, currency: CurrencyType, bankType: BankType)
    fun reset()
    fun resetRate()
    fun updateValue(amount: Double)
}
