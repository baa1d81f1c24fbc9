/*
 * Pairs the balance-visibility flag captured at construction with each currency string passed
 * through an Rx stream.
 */
package com.quarano.bank.ui.balance

import io.reactivex.functions.Function

internal class AccountsReceivedFunction(
        private val isBalanceVisible: Boolean?
) : Function<String, Pair<Boolean?, String>> {
    override fun apply(currency: String): Pair<Boolean?, String> = Pair(isBalanceVisible, currency)
}
