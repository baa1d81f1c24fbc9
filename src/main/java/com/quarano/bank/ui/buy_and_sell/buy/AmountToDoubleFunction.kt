/*
 * Turns typed amount text into a Double for reactive chains, yielding 0.0 when the text is not a
 * number.
 */
package com.quarano.bank.ui.buy_and_sell.buy

internal object AmountToDoubleFunction : io.reactivex.functions.Function<String, Double> {
    override fun apply(amount: String): Double = amount.toDoubleOrNull() ?: 0.0
}
