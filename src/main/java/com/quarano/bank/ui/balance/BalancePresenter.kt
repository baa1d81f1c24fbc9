/*
 * Contract for the balance screen's presenter: each method handles one user action or event from
 * the view, such as taps, refreshes, onboarding step navigation, a scanned QR string or confirming
 * a web login.
 */
package com.quarano.bank.ui.balance

import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.dialogs.WebClientInfoModel

interface BalancePresenter : BasePresenter<BalanceView> {

    fun onTransferClick()

    fun onGetLoanClick()

    fun onShowBalanceClick()

    fun onBuyCryptoClick()

    fun onSellCryptoClick()

    fun onTokenSaleClick()

    fun onBalanceRefresh()

    fun onCardClose()

    fun onCardClick()

    fun onSecondStepBackClick()

    fun onSecondStepNextClick()

    fun onQrScanned(contents: String)

    fun onRefreshAccounts()

    fun onConfirmLoginFromWebClicked(model: WebClientInfoModel)
}
