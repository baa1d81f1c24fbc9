/*
 * Builds the view for one payment method of a partner. A known method type shows its image. An
 * UNKNOWN type instead shows the payway name as text, so exactly one of the two is visible.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.quarano.bank.R
import com.quarano.bank.common.enums.PaymentMethodType
import com.quarano.bank.extentions.inflateView
import com.quarano.bank.extentions.setDrawableResource
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.models.serializable.PaymentMethodPayway
import com.quarano.bank.ui.widgets.items_set.ItemSetHolder

class PaymentMethodHolder(
    private val context: Context,
    private val payway: PaymentMethodPayway,
) : ItemSetHolder() {

    override fun getView(parent: ViewGroup): View {
        val view = context.inflateView(R.layout.cell_payment_method, parent)
        val paymentMethodType = payway.paymentMethodType
        val isUnknown = paymentMethodType == PaymentMethodType.UNKNOWN

        // The visibility flag is the opposite of the one used for the name.
        view.findViewById<AppCompatImageView>(R.id.paymentMethodImage).setVisibility(!isUnknown)
        // The drawable is looked up only for known types, so an UNKNOWN type is never asked for
        // its image.
        if (!isUnknown) {
            view.findViewById<AppCompatImageView>(R.id.paymentMethodImage)
                .setDrawableResource(paymentMethodType.image)
        }

        view.findViewById<TextView>(R.id.paymentMethodOptionalName).setVisibility(isUnknown)
        // The name is filled in even when its view is hidden for a known type.
        view.findViewById<TextView>(R.id.paymentMethodOptionalName).text = payway.name

        return view
    }
}
