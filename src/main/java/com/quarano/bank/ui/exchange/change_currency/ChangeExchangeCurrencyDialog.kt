/*
 * Shows a centered, cancelable dialog that lists exchange currencies in a RecyclerView, mixing
 * header rows with selectable currency rows. Picking a currency row calls the caller's callback
 * and then closes the dialog. show builds the AlertDialog and createDialogView inflates the
 * layout, wiring ItemsAdapter and the close button. The adapter picks a header or currency holder
 * for each item from its isHeader flag. Currency rows show the account type, the currency title,
 * an approximate USD balance and the balance itself, colored and bold, followed by the upper-cased
 * currency id.
 */
package com.quarano.bank.ui.exchange.change_currency

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.inflateView
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.exchange.ExchangeCurrencyViewModel
import com.quarano.bank.utils.NumberUtils
import kotlinx.android.synthetic.main.dialog_exchange_currency.view.*
import kotlinx.android.synthetic.main.item_change_exchange_currency.view.*
import kotlinx.android.synthetic.main.item_change_exchange_header.view.*

import java.util.Locale

/**
 * View type codes that getItemViewType returns and onCreateViewHolder switches on to choose a
 * holder.
 */
private const val HEADER_ITEM = 0
private const val CURRENCY_ITEM = 1

class ChangeExchangeCurrencyDialog {


    /**
     * Returns null and shows nothing when context is null; otherwise returns the dialog after it
     * is already shown, so the caller can dismiss it later.
     */
    fun show(
        context: Context?,
        itemList: List<ExchangeCurrencyViewModel>,
        onItemSelected: (ExchangeCurrencyViewModel) -> Unit
    ): Dialog? {
        if (context == null) {
            return null
        }
        val dialog = AlertDialog.Builder(context, R.style.RoundedSlidingDialog).create()
        dialog.setCancelable(true)
        dialog.setView(
            createDialogView(
                context, itemList, { exchangeCurrency ->
                    onItemSelected(exchangeCurrency)
                    // Dismiss runs after the caller's callback returns, so each row selection both
                    // reports the model and closes the dialog.
                    dialog.dismiss()
                }, dialog
            )
        )
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.show()
        return dialog
    }

    /**
     * alertDialog is passed in only for the close button; closing on selection comes from the
     * onItemSelected lambda built in show.
     */
    private fun createDialogView(
        context: Context,
        itemList: List<ExchangeCurrencyViewModel>,
        onItemSelected: (ExchangeCurrencyViewModel) -> Unit,
        alertDialog: AlertDialog
    ): View {
        val view = context.inflateView(R.layout.dialog_exchange_currency, null)
        val adapter = ItemsAdapter(itemList, onItemSelected)
        view.exchangeCurrencies.adapter = adapter

        view.exchangeClose.onClick {
            alertDialog.dismiss()
        }

        return view
    }

    private class ItemsAdapter(
        private val itemList: List<ExchangeCurrencyViewModel>,
        private var onItemSelected: (ExchangeCurrencyViewModel) -> Unit
    ) : RecyclerView.Adapter<BaseViewHolder>() {

        /**
         * An unknown view type falls back to a header holder, although getItemViewType only ever
         * yields the two constants.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return when (viewType) {
                HEADER_ITEM -> HeaderViewHolder(parent.inflateView(R.layout.item_change_exchange_header))
                CURRENCY_ITEM -> CurrencyViewHolder(
                    parent.inflateView(R.layout.item_change_exchange_currency),
                    onItemSelected
                )
                else -> HeaderViewHolder(parent.inflateView(R.layout.item_change_exchange_header))
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) =
            holder.bind(itemList[position])

        override fun getItemCount() = itemList.size

        /**
         * The type is decided per position from the model, so header and currency items can
         * interleave in one list.
         */
        override fun getItemViewType(position: Int): Int =
            if (itemList[position].isHeader) HEADER_ITEM else CURRENCY_ITEM
    }

    private class CurrencyViewHolder(
        v: View,
        private val onItemSelected: (ExchangeCurrencyViewModel) -> Unit
    ) :
        BaseViewHolder(v) {

        private var numberUtils: NumberUtils = NumberUtils()

        /**
         * Binding happens only when currencyType is non-null, and the image is set only when
         * imageId is non-null; the click listener hands this row's own model to the callback.
         */
        override fun bind(model: ExchangeCurrencyViewModel) =
            with(itemView) {
                val currencyType = model.currencyType
                if (currencyType != null) {
                    exchangeRoot.onClick { onItemSelected(model) }
                    currencyType.imageId?.let { exchangeImage.setImageResource(it) }

                    // Any bankType other than CHECKING, including null, shows the saving account
                    // label.
                    val accountTitle = if (model.bankType == BankType.CHECKING) {
                        R.string.checking_account
                    } else {
                        R.string.saving_account
                    }

                    exchangeBankType.setText(accountTitle)
                    exchangeCurrency.text = currencyType.title
                    exchangeBalanceUsd.text = createApproximateValueSpannable(model.balanceUsd)
                    val color = resources.getColor(currencyType.colorId, null)
                    exchangeBalance.text = createValueSpannable(model.balance, currencyType, color)
                    exchangeSelected.setVisibility(model.isSelected)
                }
            }

        /**
         * Prefixes the approximately-equal sign only for a nonzero amount, so 12.5 becomes the
         * sign, then formatted 12.5, a space and the usd string, while exactly 0.0 gets no sign.
         */
        private fun createApproximateValueSpannable(balanceUsd: Double): String {
            val builder = StringBuilder()
            if (balanceUsd != 0.0) {
                builder.append("\u2248")
            }
            return builder.append(numberUtils.formatNumber(balanceUsd)).append(" ")
                .append(itemView.resources.getString(R.string.usd)).toString()
        }

        private fun createValueSpannable(
            balance: Double,
            currencyType: CurrencyType,
            color: Int
        ): SpannableString {
            val balanceStr = numberUtils.formatNumber(balance)
            val builder = StringBuilder().append(balanceStr).append(" ").append(
                currencyType.id.toUpperCase(
                    Locale.getDefault()
                )
            )
            val valueSpannable = SpannableString(builder.toString())
            // Color covers only the number characters, but bold spans the whole text. For example,
            // with a 5-character balanceStr and id "eur", the text is 9 characters: color applies
            // to 0–5, bold to 0–9, and the id appears as "EUR" under the default locale.
            valueSpannable.setSpan(ForegroundColorSpan(color), 0, balanceStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            valueSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return valueSpannable
        }
    }


    /**
     * Header rows show only the account-type label, using the same CHECKING-or-else rule as
     * currency rows.
     */
    private class HeaderViewHolder(v: View) : BaseViewHolder(v) {

        override fun bind(model: ExchangeCurrencyViewModel) =
            with(itemView) {
                val accountTitle = if (model.bankType == BankType.CHECKING) {
                    R.string.checking_account
                } else {
                    R.string.saving_account
                }
                exchangeHeader.setText(accountTitle)
            }
    }

    /**
     * Common base so the adapter can bind either row kind through a single bind call.
     */
    private abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bind(model: ExchangeCurrencyViewModel)
    }
}
