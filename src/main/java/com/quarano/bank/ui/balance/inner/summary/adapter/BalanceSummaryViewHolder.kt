/*
 * Fills one balance summary row with the item's icon, title, amount and currency, and sends taps
 * on the row to the callback with the item's service type. When the balance is empty, the amount
 * and currency are set to INVISIBLE, so they still take up space and the row keeps its layout.
 */
package com.quarano.bank.ui.balance.inner.summary.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.models.serializable.QuaraNoServiceType
import kotlinx.android.synthetic.main.cell_balance_summary.view.*

class BalanceSummaryViewHolder(
        v: View,
        private val onServiceTypeClick: (QuaraNoServiceType) -> Unit
) : RecyclerView.ViewHolder(v) {

    fun bind(item: BalanceSummaryViewItem) = itemView.run {
        // The click handler is set again on every bind, so a reused holder reports the item it
        // shows now.
        itemView.balanceSummaryRoot.onSingleClick {
            onServiceTypeClick(item.serviceType)
        }
        balanceSummaryIcon.setImageResource(item.serviceIconResId)
        balanceSummaryTitle.setText(item.titleResId)

        balanceSummaryValue.visibility =
                if (item.isBalanceEmpty) View.INVISIBLE else View.VISIBLE
        balanceSummaryValue.text = item.amount

        balanceSummaryCurrency.visibility =
                if (item.isBalanceEmpty) View.INVISIBLE else View.VISIBLE
        balanceSummaryCurrency.text = item.currency
    }
}
