/*
 * Declares what the wallet screen reports to its presenter: a row being selected, and a row's new
 * position after dragging.
 */
package com.quarano.bank.ui.more.manage_wallets

import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletViewModel

interface ManageWalletsPresenter : BasePresenter<ManageWalletsView> {
    fun onItemSelected(model: ManageWalletViewModel)

    fun onOrderChanged(item: ManageWalletViewModel, order: Int)
}
