/*
 * Pairs the visibility flag fixed at construction with every currency string the stream emits,
 * leaving the currency unchanged.
 */
package com.quarano.bank.ui.balance

import io.reactivex.functions.Function

internal class ShowBalanceVisibilityFunction(
        private val isBalanceVisible: Boolean?
) : Function<String, Pair<Boolean?, String>> {
    override fun apply(currency: String): Pair<Boolean?, String> {
        return Pair(isBalanceVisible, currency)
    }
}
