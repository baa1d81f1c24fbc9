/*
 * Parses amount text to a Double for Rx mapping: "12.5" gives 12.5, while "" or "abc" gives 0.0.
 */
package com.quarano.bank.ui.buy_and_sell.sell

import io.reactivex.functions.Function

internal object ToDoubleOrZero : Function<String, Double> {
    override fun apply(amount: String): Double = amount.toDoubleOrNull() ?: .0
}
