/*
 * Manages the sell screen's payment-method field and its carousel through a weakly held root view.
 * setItems stores the options, fills the carousel, shows and reports the first one, and adds a
 * dropdown arrow only when there is a choice. Clicking the payway view opens or closes the
 * carousel only when more than one option exists, and page changes are mapped back by id to the
 * stored options before reporting.
 */
package com.quarano.bank.ui.buy_and_sell.sell.view_controllers

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputEditText
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.widgets.carousel_picker.CarouselPicker
import java.lang.ref.WeakReference

class SellCryptoPaymentMethodViewControllerImpl(
    private val rootView: WeakReference<View>,
    paywayView: View,
    private val onPaywaySelected: (SelectPartnerSystemViewModel) -> Unit
) : SellCryptoPaymentMethodViewController {
    /**
     * Count from the last setItems; the click handler reads it to decide whether the carousel may
     * open.
     */
    private var paywaySize = 0
    /**
     * Kept so a carousel item, which carries only id and text, can be mapped back to its full
     * option.
     */
    private var currentPayways: List<SelectPartnerSystemViewModel>? = null

    init {
        paywayView.onClick {
            if (paywaySize > 1) {
                toggle()
            }
        }
    }

    override fun setItems(payways: List<SelectPartnerSystemViewModel>) {
        // An open carousel would offer a single option with no alternative, so it is closed before
        // switching to a one-item list.
        if (isVisible() && payways.size == 1)
            toggle()
        paywaySize = payways.size
        currentPayways = payways
        // Missing ids or names become empty strings in the carousel.
        val items = payways.map { CarouselPicker.TextItem(it.id ?: "", it.name ?: "") }
        rootView.get()?.context?.let { context ->
            val adapter = CarouselPicker.CarouselViewAdapter(
                context = context,
                items = items,
                onItemClick = { position ->
                    rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoPaywayPicker)
                        ?.setCurrentItem(position, true)
                })

            rootView.get()?.findViewById<TextInputEditText>(R.id.etSelectPaymentMethod)
                ?.setText(payways.firstOrNull()?.name)
            payways.firstOrNull()?.let {
                onPaywaySelected(it)
            }
            rootView.get()
                ?.findViewById<CarouselPicker>(R.id.sellCryptoPaywayPicker)
                ?.setPageChangeListener { item -> onPaywaySelected(item.id, (item.text)) }
            rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoPaywayPicker)
                ?.setAdapter(adapter)

            checkIfDrawableEndNeeded(payways)

        }
    }

    /**
     * With 3 options the field shows the down arrow; with 1 or 0 any end drawable is removed.
     */
    private fun checkIfDrawableEndNeeded(payways: List<SelectPartnerSystemViewModel>) {
        val drawableEnd = rootView.get()?.context?.resources?.let {
            ResourcesCompat.getDrawable(it, R.drawable.ic_arrow_down, null)
        }
        rootView.get()?.findViewById<TextInputEditText>(R.id.etSelectPaymentMethod)
            ?.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                if (payways.size > 1) drawableEnd else null, null
            )
    }

    private fun onPaywaySelected(paywayId: String, title: String) {
        // If no stored option has this id, the callback is skipped but the field text still
        // updates.
        currentPayways?.find { it.id == paywayId }?.run { onPaywaySelected(this) }
        rootView.get()?.findViewById<TextInputEditText>(R.id.etSelectPaymentMethod)?.run {
            setText(title)
        }
    }

    private fun toggle() {
        rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoPaywayPicker)?.run {
            setVisibility(isVisible().not())
        }
    }

    private fun isVisible() = rootView.get()
        ?.findViewById<CarouselPicker>(R.id.sellCryptoPaywayPicker)?.visibility == View.VISIBLE

    /**
     * Only the text is cleared; the stored options, the count and the carousel stay as they are.
     */
    override fun clear() {
        rootView.get()?.findViewById<TextInputEditText>(R.id.etSelectPaymentMethod)?.setText("")
    }
}
