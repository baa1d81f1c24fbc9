/*
 * Input filter for an amount field that accepts an edit only if the resulting text is a number
 * within [minAmount, maxAmount] with at most maxFloatDigits digits after the dot. The resulting
 * text is built by splicing the source into the current text at the edited range. A result
 * starting with "00" is always refused.
 */
package com.quarano.bank.ui.common.input_filters

import android.text.InputFilter
import android.text.Spanned

/**
 * maxFloatDigits caps the number of characters after the first dot and defaults to 8.
 */
class CurrencyMaxAmountInputFilter(private val maxFloatDigits: Int = 8) : InputFilter {
    /**
     * Both bounds are mutable, so the caller can change the allowed range after the filter is
     * attached; both ends are inclusive.
     */
    var minAmount: Double = 0.0
    var maxAmount: Double = 1000000.0
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val destOriginal = dest.toString()
        val result = StringBuilder()
            .append(destOriginal.substring(0, dstart))
            .append(dest.toString().substring(dend, dest.toString().length)).toString()
        val updatedValue = StringBuilder().append(result.substring(0, dstart))
            .append(source.toString()).append(result.substring(dstart, result.length))
            .toString()
        // Rejects leading "00" even when the value would be in range.
        if (updatedValue.length >= 2 && updatedValue[0].toString() == "0" && updatedValue[1].toString() == "0") {
            return ""
        }
        // No comma stripping happens here, so text containing a comma fails to parse and is
        // refused.
        val double = updatedValue.toDoubleOrNull()
        val isTyped = if (double != null) {
            val value = double.toDouble()
            // With the default bounds, "1000000" passes and "1000001" is refused.
            value in minAmount..maxAmount
        } else {
            false
        }
        // Both the range and the decimal count must hold; "" drops the inserted text, while
        // deletions pass because their source is already empty.
        return if (isTyped && checkIfSignsCountValid(updatedValue)) null else ""
    }

    private fun checkIfSignsCountValid(input: String): Boolean {
        val decimalPos = input.indexOf(".")
        return if (decimalPos != -1) {
            val decimals = input.substring(decimalPos + 1, input.length)
            decimals.length <= maxFloatDigits
        } else {
            true
        }
    }
}
