/*
 * Declares what the presenter can read from and do to the wallet screen: the typed text and its
 * changes, the progress indicator, the row list, and one wallet's active state.
 */
package com.quarano.bank.ui.more.manage_wallets

import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletViewModel

import io.reactivex.Flowable

interface ManageWalletsView : BaseView {
    val walletText: String?
    val walletChangeFlowable: Flowable<String>

    fun showProgress(shown: Boolean)

    fun updateWallets(wallets: List<ManageWalletViewModel>)

    fun updateAccountActive(currencyType: CurrencyType, isActive: Boolean)
}
