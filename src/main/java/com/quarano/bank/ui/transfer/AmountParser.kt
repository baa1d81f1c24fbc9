/*
 * RxJava mapper that turns amount text into a Double, with 0.0 for text like "abc".
 */
package com.quarano.bank.ui.transfer

import io.reactivex.functions.Function
import kotlin.text.toDoubleOrNull

internal object AmountParser : Function<String, Double> {
    override fun apply(amount: String) = amount.toDoubleOrNull() ?: 0.0
}
