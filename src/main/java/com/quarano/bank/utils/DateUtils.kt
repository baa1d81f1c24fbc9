package com.quarano.bank.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DateUtils {

    /** Formats date in the device time zone, e.g. "MMMM dd, yyyy" gives "March 05, 2021". */
    fun dateToString(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(date)

    /**
     * Parses value as a UTC time, or returns null if it does not match pattern. SimpleDateFormat
     * reads 'S' as a count of milliseconds, so a longer fraction (".123456") is cut to
     * milliseconds in both value and pattern first.
     */
    fun stringToUTCDate(value: String, pattern: String): Date? {
        val format = SimpleDateFormat(pattern.replace(Regex("S{4,}"), "SSS"), Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
            isLenient = false
        }
        return try {
            format.parse(value.replace(Regex("(\\.\\d{3})\\d+"), "$1"))
        } catch (e: ParseException) {
            null
        }
    }

    /** Formats epoch milliseconds in the device time zone, e.g. "yyyy-MM-dd". */
    fun getFormattedDate(timeMs: Long, pattern: String): String = dateToString(Date(timeMs), pattern)

    /** A countdown as minutes and seconds, e.g. 65000 gives "01:05". */
    fun getFormattedDuration(durationMs: Long): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMs.coerceAtLeast(0))
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
    }
}
