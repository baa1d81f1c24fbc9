/*
 * Holds what one balance summary row shows; titleResId and serviceIconResId are Android resource
 * ids, and isBalanceEmpty decides whether the amount and currency are visible.
 */
package com.quarano.bank.ui.balance.inner.summary.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quarano.bank.models.serializable.QuaraNoServiceType

data class BalanceSummaryViewItem(
        val serviceType: QuaraNoServiceType,
        @StringRes val titleResId: Int,
        val amount: String,
        val currency: String,
        @DrawableRes val serviceIconResId: Int,
        val isBalanceEmpty: Boolean
)
