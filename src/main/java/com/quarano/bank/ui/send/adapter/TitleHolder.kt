/*
 * Binds a section title row, styled by whether it heads the checking or the saving section.
 */
package com.quarano.bank.ui.send.adapter

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quarano.bank.R
import com.quarano.bank.extentions.setVisibility

class TitleHolder(v: View) : BaseSendViewHolder(v) {

    override fun bind(model: SendItemViewModel) {
        // top padding in dp, converted to pixels
        val topPaddingDp = when {
            model.holderType == SendHolderType.CHECKING -> 17f
            else -> 31f
        }
        // Converts dp to pixels by screen density; for example, 17 dp at density 2.0 gives 34 px.
        val topPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            topPaddingDp,
            itemView.rootView.resources.displayMetrics
        )
        // Top padding is set on every bind, since a recycled holder may still carry the other
        // section's value.
        itemView.setPadding(
            itemView.paddingLeft,
            topPadding.toInt(),
            itemView.paddingRight,
            itemView.paddingBottom
        )

        val divider: LinearLayout = itemView.findViewById(R.id.llDividers)
        // The divider block is shown only for SAVING titles.
        divider.setVisibility(model.holderType == SendHolderType.SAVING)

        val titleView: TextView = itemView.findViewById(R.id.sendTitle)
        // A missing titleModel sets null text, which the TextView shows as empty.
        titleView.text = model.titleModel?.title
    }
}
