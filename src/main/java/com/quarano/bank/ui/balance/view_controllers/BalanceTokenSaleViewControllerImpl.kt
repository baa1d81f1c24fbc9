/*
 * Drives the token-sale banner views: show sets the banner's visibility and fills the title with
 * the percentage, and the countdown splits a millisecond span across four text fields.
 */
package com.quarano.bank.ui.balance.view_controllers

import android.view.View
import android.widget.TextView
import com.quarano.bank.R
import com.quarano.bank.extentions.setVisibility

class BalanceTokenSaleViewControllerImpl(
    private val tokenSaleView: View,
    private val daysView: TextView,
    private val hoursView: TextView,
    private val minutesView: TextView,
    private val secondsView: TextView,
    private val titleView: TextView
) : BalanceTokenSaleViewController {
    override fun show(shown: Boolean, percentage: Int?) {
        tokenSaleView.setVisibility(shown)
        // The title is formatted even when the banner is hidden, with a percent sign appended to
        // the value.
        titleView.text = titleView.resources.getString(R.string.price_increase_by_50, "$percentage%")
    }

    override fun updateCurrentCountdownTime(timeMs: Long) {
        // Days are uncapped and the other fields are remainders of their unit, so 90061000 ms
        // shows 1 day, 1 hour, 1 minute, 1 second.
        daysView.text = "${timeMs / (1000 * 60 * 60 * 24)}"
        hoursView.text = "${timeMs / (1000 * 60 * 60) % 24}"
        minutesView.text = "${(timeMs / (1000 * 60)) % 60}"
        secondsView.text = "${(timeMs / 1000) % 60}"
    }
}
