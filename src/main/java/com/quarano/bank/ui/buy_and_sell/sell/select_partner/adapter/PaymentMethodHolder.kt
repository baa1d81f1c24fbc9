/*
 * Builds the view for one payment method in an item set. A known method type shows its image,
 * while UNKNOWN hides the image and shows the payway's name instead.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.quarano.bank.R
import com.quarano.bank.common.enums.PaymentMethodType
import com.quarano.bank.extentions.inflateView
import com.quarano.bank.extentions.setDrawableResource
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.models.serializable.PaymentMethodPayway
import com.quarano.bank.ui.widgets.items_set.ItemSetHolder
import kotlinx.android.synthetic.main.cell_payment_method.view.*

class PaymentMethodHolder(private val context: Context, private val payway: PaymentMethodPayway) :
    ItemSetHolder() {

    override fun getView(parent: ViewGroup): View {
        val view = context.inflateView(R.layout.cell_payment_method, parent)
        // For example, a payway of type UNKNOWN makes withoutImage true, so the image is hidden
        // and the name shows; any other type reverses both.
        val withoutImage = payway.paymentMethodType == PaymentMethodType.UNKNOWN

        view.paymentMethodImage.setVisibility(!withoutImage)

        // The image resource is looked up only when the image is visible.
        if (!withoutImage) {
            view.paymentMethodImage.setDrawableResource(payway.paymentMethodType.image)
        }

        view.paymentMethodOptionalName.setVisibility(withoutImage)
        // The name is always assigned, but it is visible only for UNKNOWN.
        view.paymentMethodOptionalName.text = payway.name

        return view
    }

}
