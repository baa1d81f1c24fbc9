package com.quarano.bank.utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * All formats use Locale.US symbols: ',' groups thousands and '.' separates decimals, whatever the
 * device language. A DecimalFormat is built per call because it is not thread-safe.
 */
class NumberUtils {

    /** Crypto amounts: up to 8 decimals, e.g. 1234.5 gives "1,234.5". */
    fun formatNumber(value: Double): String = format("#,##0.########", value)

    /** Fiat amounts: always 2 decimals, e.g. 1234.5 gives "1,234.50". */
    fun formatNumberUsd(value: Double): String = format("#,##0.00", value)

    /**
     * Machine form for requests and edit fields: no grouping, no exponent, up to 8 decimals, e.g.
     * 1234.5 gives "1234.5" and 1e-7 gives "0.0000001". The result parses back with toDouble().
     */
    fun formatForSend(value: Double): String = format("0.########", value)

    /** History amounts: up to 10 decimals, so small interest payouts do not show as 0. */
    fun formatNumberForInterest(value: Double): String = format("#,##0.##########", value)

    private fun format(pattern: String, value: Double): String =
        DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).apply {
            roundingMode = RoundingMode.HALF_UP
        }.format(value)
}
