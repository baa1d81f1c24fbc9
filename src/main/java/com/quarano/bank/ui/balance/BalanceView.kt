/*
 * Operations the balance presenter drives on its screen, covering balance display, refresh
 * progress, card and token-sale banners with countdown, service scrolling, onboarding and the
 * web-login confirmation dialog.
 */
package com.quarano.bank.ui.balance

import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.dialogs.WebClientInfoModel

interface BalanceView : BaseView {

    fun showBalance(amount: Double, currencyType: String)

    fun hideBalance()

    fun showRefreshProgress(shown: Boolean)

    fun showPreOrderCard(shown: Boolean)

    fun showTokenSaleBanner(shown: Boolean, percentage: Int? = null)

    fun updateTokenSaleCountdownTime(timeMs: Long)

    fun scrollToServicePosition(position: Int)

    fun showOnboardingSecondStep()

    fun showAuthFromWebDialog(model: WebClientInfoModel)
}
