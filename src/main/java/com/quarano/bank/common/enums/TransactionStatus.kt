/*
 * Translates a transaction status string into the color, label string and icon used to display it,
 * with UNKNOWN as the catch-all that has no icon.
 */
package com.quarano.bank.common.enums

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.quarano.bank.R

enum class TransactionStatus(
    val value: String,
    @ColorRes val color: Int,
    @StringRes val nameRes: Int,
    @DrawableRes val iconRes: Int?,
) {
    COMPLETE("done", R.color.colorGreenSuccess, R.string.completed, R.drawable.ic_check),
    FAIL("failed", R.color.colorMessageError, R.string.failed, R.drawable.ic_cross),
    PENDING("pending", R.color.colorPending, R.string.pending, R.drawable.ic_status_pending),
    UNKNOWN("", R.color.colorGreyLight, R.string.unknown, null),
    ;

    companion object {
        /**
         * Exact match on value: "done" gives COMPLETE and "failed" gives FAIL, while "Done" or any
         * other unlisted string gives UNKNOWN, whose iconRes is null.
         */
        fun getValue(value: String): TransactionStatus {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
