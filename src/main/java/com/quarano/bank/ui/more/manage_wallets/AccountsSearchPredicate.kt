package com.quarano.bank.ui.more.manage_wallets

import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletViewModel

import io.reactivex.functions.Predicate

// Keeps wallets whose currency name contains the search text, ignoring case.
internal class AccountsSearchPredicate(
    private val searchText: String
) : Predicate<ManageWalletViewModel> {
    /**
     * Matches on the enum constant's name, not a display title; "us" would match a constant named
     * USD.
     */
    override fun test(wallet: ManageWalletViewModel): Boolean {
        return wallet.currencyType.name.contains(searchText, ignoreCase = true)
    }
}
