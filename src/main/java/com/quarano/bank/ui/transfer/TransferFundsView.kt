/*
 * Contract the transfer-funds screen fulfils for its presenter. The presenter pushes progress,
 * messages, totals and account details into the UI, and pulls the chosen banks, currencies and
 * amount back out.
 */
package com.quarano.bank.ui.transfer

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.Account
import com.quarano.bank.ui.base.BaseView
import io.reactivex.Flowable

interface TransferFundsView : BaseView {

    fun showProgress(isVisible: Boolean)
    fun showSnack(message: String)

    /**
     * Emits the raw text of each amount edit, unparsed, so callers convert it themselves.
     */
    fun getAmountChangeFlowable(): Flowable<String>

    fun getBankTypeFrom(): BankType?
    fun getBankTypeTo(): BankType?
    fun getCurrencyTypeFrom(): CurrencyType?
    fun getCurrencyTypeTo(): CurrencyType?

    fun getAmount(): Double
    fun enableTransferButton(enable: Boolean)

    /**
     * The total arrives already formatted as text, together with both currencies.
     */
    fun setTotalAmount(value: String, currencyReceive: CurrencyType, currencyGiven: CurrencyType)
    fun initAccountFromView(accountFrom: Account)
    fun initAccountToView(accountTo: Account)
}
