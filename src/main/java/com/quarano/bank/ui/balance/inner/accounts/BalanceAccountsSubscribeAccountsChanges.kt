/*
 * Turns an emitted account list into a Single of view models by first reading whether balances are
 * visible.
 */
package com.quarano.bank.ui.balance.inner.accounts

import com.quarano.bank.models.Account
import com.quarano.bank.ui.balance.inner.accounts.adapter.BalanceAccountViewModel

import io.reactivex.Single
import io.reactivex.functions.Function

internal class BalanceAccountsSubscribeAccountsChanges(
    val presenter: BalanceAccountsPresenterImpl
) : Function<List<Account>, Single<List<BalanceAccountViewModel>>> {

    override fun apply(t: List<Account>): Single<List<BalanceAccountViewModel>> {
        // The account list t is captured in the visibility mapper so it is still available when
        // the flag arrives and mapItems runs.
        return presenter
            .bankRepository
            .isBalanceVisible()
            .flatMap(BalanceAccountsVisibilityMapper(this, t))
    }

}
