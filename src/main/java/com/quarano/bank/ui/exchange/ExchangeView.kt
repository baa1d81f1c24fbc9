package com.quarano.bank.ui.exchange

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.exchange.controllers.ChangeCurrencyPurpose
import io.reactivex.Flowable

/**
 * This is the screen contract driven by the presenter. subscribeForAmountChanges streams the
 * giving amount typed by the user. The show* methods take a visibility flag, and true shows the
 * element. resetRate clears the rate text and resetReceiveCurrency clears the receiving side.
 * showChangeDialog hands back the given purpose together with the chosen account through
 * ExchangePresenter.onAccountSelected. updateRate expects currency codes as strings and the rate
 * as give-to-receive.
 */
interface ExchangeView: BaseView {
    /**
     * Subscribes for amount changes
     * @return The observable
     */
    fun subscribeForAmountChanges(): Flowable<Double>

    /**
     * Shows the giving currency values
     * @param balance The balance of giving currency
     * @param currency The giving currency type
     * @param bankType The giving bank type
     */
    fun updateGiveCurrency(balance: Double, currency: CurrencyType, bankType: BankType)

    /**
     * Updates the amount of giving value
     * @param amount The giving amount
     */
    fun updateGiveAmount(amount: Double)

    /**
     * Shows the receiving currency values
     * @param balance The balance of receiving currency
     * @param currency The receiving currency type
     * @param bankType The receiving bank type
     */
    fun updateReceiveCurrency(balance: Double, currency: CurrencyType, bankType: BankType)

    /**
     * Sets enabled state to the next Button
     * @param isEnabled The enabled state
     */
    fun setNextEnabled(isEnabled: Boolean)

    /**
     * Shows the error of giving value
     * @param isShown The visibility of giving value error
     */
    fun showGiveError(isShown: Boolean)

    /**
     * Shows the giving progress
     * @param isShown The visibility of giving progress
     */
    fun showGiveProgress(isShown: Boolean)

    /**
     * Shows the receiving progress
     * @param isShown The visibility of the receiving progress
     */
    fun showReceiveProgress(isShown: Boolean)

    /**
     * Shows the receiving amount value
     * @param receiveAmount receiving amount value
     */
    fun updateReceiveValue(receiveAmount: Double)

    /**
     * Shows the rate pair updating progress
     * @param isShown The visibility of the rate pair progress
     */
    fun showRateProgress(isShown: Boolean)

    /**
     * Shows the ExchangeCurrency dialog for changing of the account
     * @param itemList The ExchangeCurrencyViewModel list
     * @param purpose The ChangeCurrencyPurpose by which a new asset is selected
     */
    fun showChangeDialog(itemList: List<ExchangeCurrencyViewModel>, purpose: ChangeCurrencyPurpose)

    /**
     * Resets the receiving currency controller info
     */
    fun resetReceiveCurrency()

    /**
     * Resets the rate text value
     */
    fun resetRate()

    /**
     * Updates the rate value
     */
    fun updateRate(rate: Double, giveCurrency: String, receiveCurrency: String)
}
