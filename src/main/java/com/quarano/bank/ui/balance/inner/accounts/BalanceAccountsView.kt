/*
 * Declares what a balance-accounts screen must do: show onboarding, take mapped account items,
 * toggle balance display and expose its bank and service types.
 */
package com.quarano.bank.ui.balance.inner.accounts

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.balance.inner.accounts.adapter.BalanceAccountViewModel
import com.quarano.bank.ui.base.BaseView

interface BalanceAccountsView : BaseView {

    fun showFirstOnBoardingStep(delay: Long = 0)

    fun setItems(accounts: List<BalanceAccountViewModel>)
    fun updateBalanceShown(balanceShown: Boolean)

    val bankType: BankType
    val serviceType: QuaraNoServiceType
    /**
     * Expands or collapses the single account whose identifier is id.
     */
    fun setExpandedAccount(id: String, expanded: Boolean)
}
