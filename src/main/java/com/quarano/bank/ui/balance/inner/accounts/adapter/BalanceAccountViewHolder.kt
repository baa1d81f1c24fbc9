/*
 * Fills one account row of a RecyclerView from a BalanceAccountViewModel and forwards taps to the
 * four callbacks given to the constructor. bind sets every view on each call, including
 * visibility, images and colors, so a recycled row keeps nothing from the account it showed
 * before. The private helpers build the labelled texts, with the label or amount in bold.
 * handleTrend sets the sign, color and icon of the trend, and initBackgroundSelected paints the
 * options panel in the currency's color.
 */
package com.quarano.bank.ui.balance.inner.accounts.adapter

import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.*
import com.quarano.bank.utils.NumberUtils
import java.util.Locale

class BalanceAccountViewHolder(
    v: View,
    private val onAccountClick: (BalanceAccountViewModel, Boolean) -> Unit,
    private val onCopyClick: (BalanceAccountViewModel) -> Unit,
    private val onHistoryClick: (BalanceAccountViewModel) -> Unit,
    private val onTransferClick: (BalanceAccountViewModel) -> Unit
) : RecyclerView.ViewHolder(v) {

    fun bind(account: BalanceAccountViewModel) = with(itemView) {
        findViewById<LinearLayout>(R.id.accountOptions).setVisibility(account.isExpanded)
        findViewById<View>(R.id.accountCurrencyColor).visibility =
            if (account.isExpanded) View.INVISIBLE else View.VISIBLE
        findViewById<CardView>(R.id.accountRoot).onClick {
            // The flag is the state being asked for, read from the panel's visibility at the
            // moment of the tap rather than from account.isExpanded: tapping a collapsed row
            // passes true, tapping an expanded one passes false.
            onAccountClick(account, findViewById<LinearLayout>(R.id.accountOptions).visibility != View.VISIBLE)
        }

        // Only checking accounts show the copy button, but the listener below is attached on every
        // bind either way.
        findViewById<AppCompatButton>(R.id.accountCopy).setVisibility(account.bankType == BankType.CHECKING)
        findViewById<AppCompatButton>(R.id.accountCopy).onClick { onCopyClick(account) }
        findViewById<AppCompatButton>(R.id.accountTransfer).onClick { onTransferClick(account) }
        findViewById<AppCompatButton>(R.id.accountHistory).onClick { onHistoryClick(account) }

        findViewById<TextView>(R.id.accountType).setText(
            if (account.bankType == BankType.CHECKING) R.string.my_checking_account
            else R.string.my_saving_account
        )
        findViewById<TextView>(R.id.accountCurrencyName).text = SpannableString(account.currencyType.title).apply {
            boldSpan(0, account.currencyType.title.length)
        }
        // For POINT_PAY this flag selects the "up to" yield wording and shows the current-yield
        // line; for every other currency that line is hidden.
        val isQuaraNoCurrency = account.currencyType == CurrencyType.POINT_PAY
        findViewById<TextView>(R.id.accountCurrencyYield).text = createYield(account, isQuaraNoCurrency)
        findViewById<TextView>(R.id.accountCurrencyCurrentYield).setVisibility(isQuaraNoCurrency)
        findViewById<TextView>(R.id.accountCurrencyCurrentYield).text = createCurrentYield(account)
        findViewById<TextView>(R.id.accountCurrencyMinDeposit).text = createDeposit(account)
        findViewById<TextView>(R.id.accountCurrencyApproximateValue).text =
            createApproximateValueSpannable(account.balanceShown, account)
        // The currency color is used three times: the amount's ticker, the side strip and the
        // options panel background.
        val color = resources.getColor(account.currencyType.colorId, null)
        findViewById<TextView>(R.id.accountCurrencyValue).text =
            createValueSpannable(account.balanceShown, account, color)
        findViewById<View>(R.id.accountCurrencyColor).setBackgroundColor(color)
        initBackgroundSelected(color)
        // also returns the non-null image id, so the elvis branch runs only when imageId is null;
        // clearing the drawable there stops a recycled row from showing the previous currency's
        // image.
        account.currencyType.imageId?.also {
            findViewById<AppCompatImageView>(R.id.accountCurrencyImage).setImageResource(it)
        } ?: findViewById<AppCompatImageView>(R.id.accountCurrencyImage).setImageDrawable(null)
        handleTrend(account)
    }

    private fun handleTrend(model: BalanceAccountViewModel) = with(itemView){
        // invisible keeps the space taken by the percentage, while a zero trend further down
        // removes it with gone.
        if (model.trendPercentage.isNullOrEmpty()){
            findViewById<TextView>(R.id.accountCurrencyTrendPercentage).invisible()
        } else {
           findViewById<TextView>(R.id.accountCurrencyTrendPercentage).visible()
        }
        // Shown again on every bind, since a recycled row may come from a zero trend.
        findViewById<AppCompatImageView>(R.id.accountCurrencyTrendIcon).visible()
        findViewById<TextView>(R.id.accountCurrencyTrendValue).text = model.currencyFiatType + " " + model.userCurrencyRate
        findViewById<TextView>(R.id.accountCurrencyTrendPercentage).text = StringBuilder().apply {
            // A null trend counts as zero, so no sign is added. For example, trend 1.2 with
            // percentage "1.2" gives "+1.2%".
            if (model.trend.orZero() > 0){
                append("+")
            } else if (model.trend.orZero() < 0){
                append("-")
            }

            append(model.trendPercentage)
            append("%")
        }.toString()

        // Zero or null trend hides both the icon and the percentage, overriding the visible calls
        // above; only a nonzero trend sets the color and the up or down icon.
        if (model.trend.orZero() > 0){
            findViewById<TextView>(R.id.accountCurrencyTrendPercentage).setTextColor(resources.getColor(R.color.colorGreenSuccess, null))
            findViewById<AppCompatImageView>(R.id.accountCurrencyTrendIcon).setBackgroundResource(R.drawable.ic_trend_up)
        } else if (model.trend.orZero() < 0){
            findViewById<TextView>(R.id.accountCurrencyTrendPercentage).setTextColor(resources.getColor(R.color.colorMessageError, null))
            findViewById<AppCompatImageView>(R.id.accountCurrencyTrendIcon).setBackgroundResource(R.drawable.ic_trend_down)
        } else {
            findViewById<AppCompatImageView>(R.id.accountCurrencyTrendIcon).gone()
            findViewById<TextView>(R.id.accountCurrencyTrendPercentage).gone()
        }

    }

    private fun initBackgroundSelected(color: Int) {
        // A new drawable is built on each bind, so rows never share one background object.
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            val radius = itemView.resources.getDimension(R.dimen.account_options_radius)
            // Only the bottom corners are rounded
            cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
            setColor(color)
        }
        itemView.findViewById<LinearLayout>(R.id.accountOptions).background = drawable
    }

    private fun createValueSpannable(
        isValueShown: Boolean,
        model: BalanceAccountViewModel,
        color: Int
    ): SpannableString {
        // A hidden balance shows "--" in place of the formatted amount, and the currency ticker is
        // still appended.
        val value = if (!isValueShown) "--" else NumberUtils().formatNumber(model.value)
        val currencyType = model.short.uppercase(Locale.getDefault())
        return SpannableString("$value $currencyType").apply {
            boldSpan(0, length)
            // The whole text is bold, but the color starts at value.length. For "1,250.00 BTC"
            // indexes 8 to 12, the space and the ticker, take the currency color and the number
            // keeps the default color.
            colorSpan(color, value.length, length)
        }
    }

    private fun createApproximateValueSpannable(
        isValueShown: Boolean,
        model: BalanceAccountViewModel
    ): String {
        val builder = StringBuilder()
        // The "≈" prefix needs both a shown balance and a nonzero approximate value: 0.0 gives "0…
        // USD" with no prefix, and a hidden balance gives "-- " followed by the fiat type.
        if (isValueShown && model.approximateValue != 0.0) {
            builder.append("≈")
        }
        builder.apply {
            append(if (!isValueShown) "--" else NumberUtils().formatNumberUsd(model.approximateValue))
            append(" ")
            append(model.currencyFiatType)
        }

        return builder.toString()
    }

    private fun createYield(
        model: BalanceAccountViewModel,
        shouldShowCurrentInterest: Boolean
    ): SpannableString {
        val yieldTitle = getString(R.string.yield)
        val yieldPercentage = "${model.yield}%"
        val builder = StringBuilder().apply {
            append(yieldTitle)
            append(" ")
            // The flag only changes which format resource wraps the percentage; both get the same
            // "N%" string.
            if (shouldShowCurrentInterest) {
                append(itemView.resources.getString(R.string.yield_up_to_yearly, yieldPercentage))
            } else {
                append(itemView.resources.getString(R.string.yield_yearly, yieldPercentage))
            }
        }

        return SpannableString(builder.toString()).apply {
            // Only the title is bold; the percentage and its surrounding wording stay regular.
            boldSpan(0, yieldTitle.length)
        }
    }

    private fun createCurrentYield(account: BalanceAccountViewModel): SpannableString {
        val currentYield = itemView.resources.getString(R.string.current_yield)
        val currentYieldValue = "${account.currentInterest}%"
        val builder = StringBuilder().apply {
            append(currentYield)
            append(" ")
            append(currentYieldValue)
        }
        return SpannableString(builder).apply {
            // The bold span covers the title and the following space, found by subtracting the
            // value's length from the total length.
            boldSpan(0, builder.length - currentYieldValue.length)
        }
    }

    private fun createDeposit(model: BalanceAccountViewModel): SpannableString {
        return getString(R.string.min_deposit).let {
            val builder = StringBuilder().apply {
                append(it)
                append(" ")
                // minDeposit is appended as it is, without the NumberUtils formatting used for
                // balances.
                append(model.minDeposit)
                append(" ")
                append(model.short.uppercase(Locale.getDefault()))
            }
            SpannableString(builder.toString()).apply {
                // Only the label from resources is bold, not the amount or the ticker.
                boldSpan(0, it.length)
            }
        }
    }

    /**
     * Reads a string from the item view's resources, so it always follows the row's current
     * configuration.
     */
    private fun getString(stringId: Int): String {
        return itemView.resources.getString(stringId)
    }
}
