/*
 * Second step of the account-change chain: takes the balance-visibility flag and pairs it with the
 * captured account list.
 */
package com.quarano.bank.ui.balance.inner.accounts

import com.quarano.bank.models.Account
import com.quarano.bank.ui.balance.inner.accounts.adapter.BalanceAccountViewModel

import io.reactivex.Single
import io.reactivex.functions.Function

internal class BalanceAccountsVisibilityMapper(
    val outer: BalanceAccountsSubscribeAccountsChanges,
    val accounts: List<Account>
) : Function<Boolean, Single<List<BalanceAccountViewModel>>> {
    override fun apply(t: Boolean): Single<List<BalanceAccountViewModel>> {
        // Reaches the presenter through outer, then builds view models from both values.
        return outer.presenter.mapItems(accounts, t)
    }

}
