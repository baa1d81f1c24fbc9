/*
 * Binds one account card in the send list from a SendItemViewModel whose accountModel may be null.
 * bind fills each text view through private helpers that build text from resources and formatted
 * numbers. It uses the account's currency colour both for the amount suffix and for the colour
 * strip. A tap on the card hands the account to the callback supplied by the adapter.
 */
package com.quarano.bank.ui.send.adapter

import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.extentions.boldSpan
import com.quarano.bank.extentions.colorSpan
import com.quarano.bank.extentions.onClick
import com.quarano.bank.utils.NumberUtils
import java.util.Locale

class SendAccountHolder(
    v: View,
    private val onAccountClick: (account: SendAccountViewModel) -> Unit
) : BaseSendViewHolder(v) {

    override fun bind(model: SendItemViewModel) {
        val account = model.accountModel
        itemView.findViewById<CardView>(R.id.accountRoot).onClick {
            onAccountClick(account!!)
        }
        // BankType.CHECKING selects the checking label; any other type, or a null account, shows
        // the saving label.
        itemView.findViewById<TextView>(R.id.accountType).setText(
            if (account?.bankType == BankType.CHECKING) R.string.my_checking_account
            else R.string.my_saving_account
        )
        itemView.findViewById<TextView>(R.id.accountCurrencyName).text =
            SpannableString(account?.currencyType?.title).apply {
                boldSpan(0, account?.currencyType?.title?.length ?: 0)
            }
        // With a null account these fields are set to null, which clears text left over from a
        // previously bound account.
        itemView.findViewById<TextView>(R.id.accountCurrencyYield).text =
            account?.let { createYield(it) }
        itemView.findViewById<TextView>(R.id.accountCurrencyMinDeposit).text =
            account?.let { createDeposit(it) }
        itemView.findViewById<TextView>(R.id.accountCurrencyApproximateValue).text =
            account?.let { createApproximateValueSpannable(it) }
        // Falls back to colorGreyLight when there is no currency colour; the null theme means the
        // colour is resolved without a theme.
        val color = itemView.resources
            .getColor(account?.currencyType?.colorId ?: R.color.colorGreyLight, null)
        itemView.findViewById<TextView>(R.id.accountCurrencyValue).text =
            account?.let { createValueSpannable(it, color) }
        itemView.findViewById<View>(R.id.accountCurrencyColor)
            .setBackgroundColor(color)
        // Without an image id the drawable is cleared, so a recycled row does not keep an earlier
        // account's image.
        val imageId = account?.currencyType?.imageId
        if (imageId != null) {
            itemView.findViewById<AppCompatImageView>(R.id.accountCurrencyImage)
                .setImageResource(imageId)
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.accountCurrencyImage)
                .setImageDrawable(null)
        }
    }

    /**
     * Builds "<formatted value> <SHORT>" fully bold, then colours from the end of the value to the
     * end of the text, which covers the space and the code. For example, value "12.50" and short
     * "btc" give "12.50 BTC" with colour over indices 5 to 9. Uppercasing uses the default locale.
     */
    private fun createValueSpannable(model: SendAccountViewModel, color: Int): SpannableString {
        val value = NumberUtils().formatNumber(model.value)
        val amountWithCurrency = "$value ${model.short.uppercase(Locale.getDefault())}"
        return SpannableString(amountWithCurrency).apply {
            boldSpan(0, amountWithCurrency.length)
            colorSpan(color, value.length, amountWithCurrency.length)
        }
    }

    /**
     * A plain string with no spans: an approximation sign, the formatted approximate value and the
     * string form of the fiat currency type.
     */
    private fun createApproximateValueSpannable(model: SendAccountViewModel): String {
        val value = NumberUtils().formatNumber(model.approximateValue)
        return "≈$value ${model.fiatCurrencyType}"
    }

    /**
     * Only the title is bold; for example, a title "Yield" and a yield of 4.5 give "Yield 4.5%"
     * with bold over the first 5 characters.
     */
    private fun createYield(model: SendAccountViewModel): SpannableString {
        val title = getString(R.string.`yield`)
        val text = "$title ${model.`yield`}%"
        return SpannableString(text).apply {
            boldSpan(0, title.length)
        }
    }

    /**
     * Follows the same pattern as createYield: a bold title followed by the minimum deposit and
     * the uppercased short code.
     */
    private fun createDeposit(model: SendAccountViewModel): SpannableString {
        val title = getString(R.string.min_deposit)
        val text = "$title ${model.minDeposit} ${model.short.uppercase(Locale.getDefault())}"
        return SpannableString(text).apply {
            boldSpan(0, title.length)
        }
    }

    /**
     * Resolves strings through the row's own view resources, so the holder needs no separate
     * context.
     */
    private fun getString(stringId: Int) = itemView.resources.getString(stringId)
}
