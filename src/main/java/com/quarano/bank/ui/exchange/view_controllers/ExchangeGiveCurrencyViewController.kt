/*
 * Contract for the give side of an exchange screen: show account and currency details, and stream
 * the amounts the user types.
 */
package com.quarano.bank.ui.exchange.view_controllers

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType

import io.reactivex.Flowable

interface ExchangeGiveCurrencyViewController {
    fun update(balance: Double, currency: CurrencyType, bankType: BankType)
    fun subscribeForAmountChanges(): Flowable<Double>
}
