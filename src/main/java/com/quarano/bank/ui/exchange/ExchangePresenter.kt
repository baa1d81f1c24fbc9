package com.quarano.bank.ui.exchange

import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.exchange.controllers.ChangeCurrencyPurpose

/**
 * These are callbacks from ExchangeView to its presenter. onAccountSelected receives the same
 * purpose that was passed to showChangeDialog, so the presenter can tell a giving change from a
 * receiving one.
 */
interface ExchangePresenter: BasePresenter<ExchangeView> {
    /**
     * Handles the changing of the giving account
     */
    fun onChangeGiveClick()

    /**
     * Handles the balance copying to the giving edit text
     */
    fun onGiveBalanceClick()

    /**
     * Handles the click on the Next button
     */
    fun onNextClick()

    /**
     * Handles the account selected event
     * @param model The ExchangeCurrencyViewModel which selected by user
     * @param purpose The ChangeCurrencyPurpose by which a new account is selected
     */
    fun onAccountSelected(model: ExchangeCurrencyViewModel, purpose: ChangeCurrencyPurpose)

    /**
     * Handles the changing of the receiving account
     */
    fun onChangeReceiveClick()
}
