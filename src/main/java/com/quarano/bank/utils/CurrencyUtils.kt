/*
 * Builds a coloured balance caption from a string resource, a formatted amount and the currency id
 * in upper case.
 */
package com.quarano.bank.utils

import android.content.res.Resources
import android.text.SpannableString
import com.quarano.bank.R
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.colorSpan
import java.util.Locale

class CurrencyUtils {

    /**
     * "<balance_start> <amount> <CODE>", with the amount in colorLink and the code in the
     * currency's colour, e.g. "Balance: 1,234.5 BTC".
     */
    fun decorateBalanceTitle(resources: Resources, amount: Double, currencyType: CurrencyType): CharSequence {
        val start = resources.getString(R.string.balance_start)
        val amountText = NumberUtils().formatNumber(amount)
        // Locale.US keeps the upper-casing the same on every device, whatever its language.
        val code = currencyType.id.toUpperCase(Locale.US)
        val result = SpannableString("$start $amountText $code")

        // Span positions come from lengths. With a start of "Balance:" (8 chars), the amount spans
        // 9 up to 9 plus its length, and the code runs from one space after the amount to the end.
        val amountStart = start.length + 1
        val amountEnd = amountStart + amountText.length
        result.colorSpan(resources.getColor(R.color.colorLink, null), amountStart, amountEnd)
        result.colorSpan(resources.getColor(currencyType.colorId, null), amountEnd + 1, result.length)
        return result
    }
}
