/*
 * Decides whether an edit may go into an amount field by building the text the edit would produce
 * and checking it. The text must not start with "00", must parse as a number after removeCommas,
 * and may have at most eight digits after the first dot. Returning null keeps the edit and
 * returning "" drops the inserted text.
 */
package com.quarano.bank.ui.common.input_filters

import android.text.InputFilter
import android.text.Spanned
import com.quarano.bank.extentions.removeCommas

class CurrencyAmountInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Removes the replaced range [dstart, dend) from the current text, e.g. dest "100" with
        // dstart 0 and dend 1 leaves "00".
        val destOriginal = dest.toString()
        val result = StringBuilder()
            .append(destOriginal.substring(0, dstart))
            .append(dest.toString().substring(dend, dest.toString().length)).toString()
        // Inserts the whole source at dstart, so the example with source "2" gives "200", the text
        // the field would hold.
        val updatedValue = StringBuilder().append(result.substring(0, dstart))
            .append(source.toString()).append(result.substring(dstart, result.length))
            .toString()
        // Blocks leading "00" such as "005" while still allowing "0" and "0.5".
        if (updatedValue.length >= 2 && updatedValue[0].toString() == "0" && updatedValue[1].toString() == "0") {
            return ""
        }
        // For a deletion the source is empty, so returning "" still lets the deletion through even
        // when the remaining text does not parse.
        val number = updatedValue.removeCommas().toDoubleOrNull()
        if (number != null) {
            if (checkIfSignsCountValid(updatedValue)) {
                return null
            }
        }
        return ""
    }

    private fun checkIfSignsCountValid(input: String): Boolean {
        // Counts the characters after the first dot, e.g. "1.123456789" has 9 and is rejected.
        val decimalPos = input.indexOf(".")
        return if (decimalPos != -1) {
            val decimals = input.substring(decimalPos + 1, input.length)
            decimals.length <= 8
        } else {
            true
        }
    }
}
