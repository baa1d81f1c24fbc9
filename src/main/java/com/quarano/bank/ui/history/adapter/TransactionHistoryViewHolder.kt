/*
 * Fills one transaction-history row from a TransactionHistoryViewModel. bind sets the date, time,
 * amount, transaction id, status, type label, header colour, fee and currency fields, then calls
 * handleFromToAddresses. That method chooses one of three layouts from the transaction type:
 * deposit-like, withdrawal, or interest-like. Each layout handler first calls showInterestBlock,
 * which switches the interest block and the from/to blocks against each other, and then changes
 * single views on top of that. Because RecyclerView reuses holders, the branches set both the
 * shown and the hidden state of the views they touch, so nothing carries over from the row that
 * was bound before.
 */
package com.quarano.bank.ui.history.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.common.enums.TransactionStatus
import com.quarano.bank.common.enums.TransactionType
import com.quarano.bank.extentions.disableWithAlpha
import com.quarano.bank.extentions.enableWithAlpha
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.utils.NumberUtils
import java.util.Locale

/**
 * onCopyClick receives the model bound to this row when its copy view is tapped.
 */
class TransactionHistoryViewHolder(v: View, private val onCopyClick: (TransactionHistoryViewModel) -> Unit) : RecyclerView.ViewHolder(v) {
    
        fun bind(model: TransactionHistoryViewModel) {
        // The listener is set again on each bind and captures this bind's model, so a recycled
        // holder reports the row it currently shows.
        itemView.findViewById<TextView>(R.id.cellHistoryCopy).onClick { onCopyClick.invoke(model) }
        itemView.findViewById<TextView>(R.id.cellHistoryDateDay).text = model.date
        itemView.findViewById<TextView>(R.id.cellHistoryDateTime).text = model.time
    
        // The amount text fills the double_text resource with the formatted amount and the
        // currency id. Locale.US keeps the upper-casing the same on every device locale, for
        // example when the device language is Turkish.
        val amountValue = itemView.resources.getString(R.string.double_text,
                NumberUtils().formatNumberForInterest(model.amount), model.currencyType.id.toUpperCase(Locale.US))
        itemView.findViewById<TextView>(R.id.cellHistoryAmountValue).text = amountValue
    
        // initTransactionId decides whether the copy view is visible. The alpha step below decides
        // only whether it is enabled. So a hash of "" leaves the copy view visible but disabled,
        // while a null hash hides it.
        initTransactionId(model)
    
        val shouldDisableCopy = model.hash.isNullOrEmpty()
        if (shouldDisableCopy) {
            itemView.findViewById<TextView>(R.id.cellHistoryCopy).disableWithAlpha()
        } else {
            itemView.findViewById<TextView>(R.id.cellHistoryCopy).enableWithAlpha()
        }
    
        // A known status shows its localized name. UNKNOWN has no name resource to use, so it
        // falls back to the raw status value.
        val status = if (model.status != TransactionStatus.UNKNOWN) itemView.resources.getString(model.status.nameRes) else model.status.value
    
        itemView.findViewById<TextView>(R.id.cellHistoryStatusValue).text = status
        itemView.findViewById<TextView>(R.id.cellHistoryStatusValue).setTextColor(itemView.resources.getColor(model.status.color, null))
        // iconRes may be null. Passing a null drawable then removes any end icon left from the
        // previous row.
        val statusIconRes: Drawable? = model.status.iconRes?.let { itemView.resources.getDrawable(it, null) }
        itemView.findViewById<TextView>(R.id.cellHistoryStatusValue).setCompoundDrawablesWithIntrinsicBounds(null, null, statusIconRes, null)
    
        // This choice depends on the status, not the transaction type. An UNKNOWN status shows the
        // currency id in place of the type title.
        val type = if (model.status != TransactionStatus.UNKNOWN) itemView.resources.getString(model.transactionType.titleRes) else model.currencyType.id
        itemView.findViewById<TextView>(R.id.cellHistoryTypeValue).text = type
    
        // The row header takes the colour resource that belongs to the transaction type.
        initBackgroundSelected(model.transactionType.color)
    
        handleFee(model)
    
        // Both the from and the to currency fields show the same single currency id.
        val currencySource = model.currencyType.id.toUpperCase(Locale.US)
        itemView.findViewById<TextView>(R.id.cellHistoryFromCurrencyValue).text = currencySource
        itemView.findViewById<TextView>(R.id.cellHistoryToCurrencyValue).text = currencySource
    
        handleFromToAddresses(model)
    }
    
        private fun handleFromToAddresses(model: TransactionHistoryViewModel) {
        when (model.transactionType) {
            TransactionType.DEPOSIT,
            TransactionType.QUICK_EXCHANGE,
            TransactionType.CASH_BACK,
            TransactionType.TRANSFER -> {
                // These four types share the deposit layout.
                handleTransactionDeposit(model)
            }
            TransactionType.WITHDRAWAL -> {
                handleTransactionWithdrawal(model)
            }
            TransactionType.INTEREST,
            TransactionType.WEEKEND,
            TransactionType.REFERRAL,
            TransactionType.TOKEN_SELL,
            TransactionType.CORRECTION,
            TransactionType.BONUS,
            TransactionType.VOLUME,
            TransactionType.DEFERRED,
            TransactionType.INVOICE,
            TransactionType.PAYMENTS,
            TransactionType.EXCLUSIVE -> {
                // All of these types, and UNKNOWN below, use the interest layout, which hides the
                // from/to blocks.
                handleTransactionInterest(model)
            }
            TransactionType.UNKNOWN -> {
                handleTransactionInterest(model)
            }
        }
    }
    
        /**
         * Deposit layout. After showInterestBlock(false) makes the whole from/to block visible,
         * this hides the from description and the to value. What remains visible is the source
         * account id in grey under From and the target-bank text under To. The target address is
         * still written into the hidden to-value view.
         */
        private fun handleTransactionDeposit(model: TransactionHistoryViewModel) {
        showInterestBlock(false)
    
        itemView.findViewById<TextView>(R.id.cellHistoryFromDescription).setVisibility(false)
    
        itemView.findViewById<TextView>(R.id.cellHistoryFromValue).setVisibility(true)
        itemView.findViewById<TextView>(R.id.cellHistoryFromValue).text = model.accountSourceId
        itemView.findViewById<TextView>(R.id.cellHistoryFromValue).setTextColor(itemView.resources.getColor(R.color.colorGreyTitle, null))
    
        itemView.findViewById<TextView>(R.id.cellHistoryToDescription).setVisibility(true)
        itemView.findViewById<TextView>(R.id.cellHistoryToDescription).text = itemView.resources.getString(R.string.transaction_history_target,
                model.bankType.value)
    
        itemView.findViewById<TextView>(R.id.cellHistoryToValue).setVisibility(false)
        itemView.findViewById<TextView>(R.id.cellHistoryToValue).text = model.targetAccountAddress
        itemView.findViewById<TextView>(R.id.cellHistoryToValue).setTextColor(itemView.resources.getColor(R.color.colorLink, null))
    }
    
        /**
         * Withdrawal layout, the mirror of the deposit one. The target-bank text moves to the From
         * side and the source account id moves to the To side. The target address is written into
         * the from-value view, which stays hidden.
         */
        private fun handleTransactionWithdrawal(model: TransactionHistoryViewModel) {
        showInterestBlock(false)
    
        itemView.findViewById<TextView>(R.id.cellHistoryFromDescription).setVisibility(true)
        itemView.findViewById<TextView>(R.id.cellHistoryFromDescription).text = itemView.resources.getString(
                R.string.transaction_history_target, model.bankType.value)
    
        itemView.findViewById<TextView>(R.id.cellHistoryFromValue).setVisibility(false)
        itemView.findViewById<TextView>(R.id.cellHistoryFromValue).text = model.targetAccountAddress
        itemView.findViewById<TextView>(R.id.cellHistoryFromValue).setTextColor(itemView.resources.getColor(R.color.colorLink, null))
    
        itemView.findViewById<TextView>(R.id.cellHistoryToDescription).setVisibility(false)
    
        itemView.findViewById<TextView>(R.id.cellHistoryToValue).setVisibility(true)
        itemView.findViewById<TextView>(R.id.cellHistoryToValue).text = model.accountSourceId
        itemView.findViewById<TextView>(R.id.cellHistoryToValue).setTextColor(itemView.resources.getColor(R.color.colorGreyTitle, null))
    }
    
        /**
         * Interest layout. Only the interest block is visible, and it carries the target-bank
         * description.
         */
        private fun handleTransactionInterest(model: TransactionHistoryViewModel) {
        showInterestBlock(true)
        itemView.findViewById<TextView>(R.id.cellAccountInterestDescription).text = itemView.resources.getString(R.string.transaction_history_target, model.bankType.value)
    }
    
        /**
         * true shows the 3 interest views and hides the 12 from/to views; false does the reverse.
         * Every layout handler calls this first, because it resets all of those views and would
         * undo any change made before it.
         */
        private fun showInterestBlock(isShown: Boolean) {
        itemView.findViewById<TextView>(R.id.cellAccountInterest).setVisibility(isShown)
        itemView.findViewById<TextView>(R.id.cellAccountInterestDescription).setVisibility(isShown)
        itemView.findViewById<View>(R.id.cellAccountInterestDivider).setVisibility(isShown)
    
        itemView.findViewById<TextView>(R.id.cellHistoryFrom).setVisibility(!isShown)
        itemView.findViewById<TextView>(R.id.cellHistoryFromDescription).setVisibility(!isShown)
        itemView.findViewById<TextView>(R.id.cellHistoryFromValue).setVisibility(!isShown)
        itemView.findViewById<TextView>(R.id.cellHistoryFromCurrency).setVisibility(!isShown)
        itemView.findViewById<TextView>(R.id.cellHistoryFromCurrencyValue).setVisibility(!isShown)
        itemView.findViewById<View>(R.id.cellHistoryThirdDivider).setVisibility(!isShown)
    
        itemView.findViewById<TextView>(R.id.cellHistoryTo).setVisibility(!isShown)
        itemView.findViewById<TextView>(R.id.cellHistoryToDescription).setVisibility(!isShown)
        itemView.findViewById<TextView>(R.id.cellHistoryToValue).setVisibility(!isShown)
        itemView.findViewById<TextView>(R.id.cellHistoryToCurrency).setVisibility(!isShown)
        itemView.findViewById<TextView>(R.id.cellHistoryToCurrencyValue).setVisibility(!isShown)
        itemView.findViewById<View>(R.id.cellHistoryFourthDivider).setVisibility(!isShown)
    }
    
        /**
         * With a hash, the row is labelled with transaction_id, shows the hash and offers copying.
         * Without one, it falls back to the internal label and the model's id, and the copy view
         * is hidden.
         */
        private fun initTransactionId(model: TransactionHistoryViewModel) {
        if (model.hash != null) {
            itemView.findViewById<TextView>(R.id.cellHistoryCopy).setVisibility(true)
            itemView.findViewById<TextView>(R.id.cellHistoryTransaction).setText(R.string.transaction_id)
            model.hash?.let { itemView.findViewById<TextView>(R.id.cellHistoryTransactionId).text = it }
        } else {
            itemView.findViewById<TextView>(R.id.cellHistoryCopy).setVisibility(false)
            itemView.findViewById<TextView>(R.id.cellHistoryTransaction).setText(R.string.internal_transaction_id)
            itemView.findViewById<TextView>(R.id.cellHistoryTransactionId).text = model.id
        }
    }
    
        private fun initBackgroundSelected(color: Int) {
        // A new drawable is built on each bind, so rows never share or change one another's
        // background.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        val radius = itemView.resources.getDimension(R.dimen.account_options_radius)
        // only the top corners are rounded
        shape.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        shape.setColor(itemView.resources.getColor(color, null))
        itemView.findViewById<LinearLayout>(R.id.cellTransactionBackground).background = shape
    }
    
        /**
         * Only withdrawals show the model's fee. Every other type shows an em dash.
         */
        private fun handleFee(model: TransactionHistoryViewModel) {
        val isFeeVisible = model.transactionType == TransactionType.WITHDRAWAL
        itemView.findViewById<TextView>(R.id.cellHistoryFeeValue).text = if (isFeeVisible) model.fee else "\u2014"
    }
    
}
