/*
 * Hands an account list through unchanged as an RxJava mapping step, returning the same list
 * instance.
 */
package com.quarano.bank.ui.balance.inner.accounts

import com.quarano.bank.models.Account

import io.reactivex.functions.Function

object BalanceAccountsMapItems: Function<List<Account>, List<Account>> {
    override fun apply(t: List<Account>): List<Account> {
        return t
    }
}
