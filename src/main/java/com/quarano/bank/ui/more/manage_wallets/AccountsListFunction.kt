package com.quarano.bank.ui.more.manage_wallets

import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletViewModel

import io.reactivex.functions.Function

// Passes the wallet list through unchanged so it can be flattened into single items.
internal object AccountsListFunction :
    Function<List<ManageWalletViewModel>, List<ManageWalletViewModel>> {
    /**
     * Returns the given list itself, not a copy, so the result shares its contents.
     */
    override fun apply(wallets: List<ManageWalletViewModel>): List<ManageWalletViewModel> = wallets
}
