/*
 * Contract for the accounts list presenter: row actions (expand, copy, history, transfer) arrive
 * from the adapter's callbacks, and onFirstStepNextClick arrives from the first onboarding popup.
 */
package com.quarano.bank.ui.balance.inner.accounts

import com.quarano.bank.ui.balance.inner.accounts.adapter.BalanceAccountViewModel
import com.quarano.bank.ui.base.BasePresenter

interface BalanceAccountsPresenter : BasePresenter<BalanceAccountsView> {

    fun onAccountClick(
            account: BalanceAccountViewModel,
            expanded: Boolean
    )

    fun onCopyClick(account: BalanceAccountViewModel)

    fun onHistoryClick(account: BalanceAccountViewModel)

    fun onFirstStepNextClick()

    fun onTransferClick(account: BalanceAccountViewModel)
}
