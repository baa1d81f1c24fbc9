/*
 * Shows one buy/sell partner as a selectable card. Assigning partner redraws it with either the
 * partner type's logo or the partner's name. isPartnerSelected toggles a check mark. A tap
 * anywhere on the root calls onItemClick, which is read at tap time, so it can be set after
 * construction. currencyGive and currencyReceive are only stored here.
 */
package com.quarano.bank.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel

class BuySellCryptoPartnerView constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // fields
    var partner: SelectPartnerViewModel? = null
        set(value) {
            field = value
            // Redraws on every assignment; assigning null leaves the previous logo and name on
            // screen.
            updatePartnerInfo()
        }
    var isPartnerSelected: Boolean = false
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.partnerCheck).setVisibility(value)
        }

    var currencyGive: String? = null
    var currencyReceive: String? = null

    // listeners
    var onItemClick: (() -> Unit)? = null


    // initialization
    init {
        inflate(
            context,
            R.layout.view_buy_sell_crypto_partner,
            this
        )

        findViewById<ConstraintLayout>(R.id.partnerRoot).onClick { onItemClick?.invoke() }
        // The check starts hidden to match isPartnerSelected's false default, because that setter
        // does not run for the initial value.
        findViewById<AppCompatImageView>(R.id.partnerCheck).setVisibility(false)
    }

    // ui
    private fun updatePartnerInfo() {
        partner?.let {
            // The logo shows only when the partner type has an icon resource; a null partnerType
            // or icon shows the name instead.
            val showFullLogo = it.partnerType?.iconRes != null
            findViewById<AppCompatImageView>(R.id.partnerImage).setVisibility(showFullLogo)
            findViewById<TextView>(R.id.partnerName).setVisibility(showFullLogo.not())

            it.partnerType?.iconRes?.let {
                findViewById<AppCompatImageView>(R.id.partnerImage).setBackgroundResource(it)
            }
            // The name text is set even when the logo is shown.
            findViewById<TextView>(R.id.partnerName).text = partner?.name
        }
    }
}
