/*
 * Drives the payment-method field of a buy screen: a text field showing the chosen payway, a
 * carousel picker with every payway, and a down arrow shown only when there is more than one.
 * setItems fills the carousel, shows and reports the first payway, and routes page changes through
 * the private onPaywaySelected, which finds the payway again by id in the stored list. Clicks on
 * the payway view toggle the picker only when more than one payway is known. Views are looked up
 * through the weak root each time, so those steps do nothing once it is cleared.
 */
package com.quarano.bank.ui.buy_and_sell.buy.view_controllers

import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.textfield.TextInputEditText
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.widgets.carousel_picker.CarouselPicker

import java.lang.ref.WeakReference

class BuyCryptoPaymentMethodViewControllerImpl(
    private val rootView: WeakReference<View?>,
    paywayView: View,
    private val onPaywaySelected: (SelectPartnerSystemViewModel) -> Unit
) : BuyCryptoPaymentMethodViewController {
    /**
     * The click lambda only runs after construction, so paywaySize, declared below, is initialized
     * by the time it is read.
     */
    init {
        paywayView.onClick {
            if (paywaySize > 1) toggle()
        }
    }

    /**
     * Size of the last list given to setItems; it stays 0 until then, so clicks do nothing before
     * items arrive.
     */
    private var paywaySize: Int = 0

    private var currentPayways: List<SelectPartnerSystemViewModel>? = null

    override fun setItems(payways: List<SelectPartnerSystemViewModel>) {
        // A single payway, or none, can no longer toggle the picker by click, so an open picker is
        // closed here before the new list is applied.
        if (isVisible() && payways.size <= 1) {
            toggle()
        }
        paywaySize = payways.size
        currentPayways = payways
        val cryptoPaywayList = payways.map { payway ->
            CarouselPicker.TextItem(payway.id.orEmpty(), payway.name.orEmpty())
        }

        // Nothing below runs if the root is gone, though paywaySize and currentPayways above are
        // already updated.
        rootView.get()?.context?.let { context ->
            val adapter = CarouselPicker.CarouselViewAdapter(
                context,
                cryptoPaywayList
            ) { position ->
                rootView.get()
                    ?.findViewById<CarouselPicker>(R.id.buyCryptoPaywayPicker)
                    ?.setCurrentItem(position, true)
            }
            rootView.get()
                ?.findViewById<TextInputEditText>(R.id.etSelectPaymentMethod)
                ?.apply {
                    setText(payways.firstOrNull()?.name)
                }

            // The first payway is reported here directly; an empty list reports nothing and
            // setText(null) above leaves the field empty.
            payways.firstOrNull()?.let(onPaywaySelected)

            rootView.get()
                ?.findViewById<CarouselPicker>(R.id.buyCryptoPaywayPicker)
                ?.apply {
                    // This calls the private two-argument onPaywaySelected, not the constructor
                    // callback, which takes one parameter.
                    setPageChangeListener {
                        onPaywaySelected(it.id, it.text)
                    }
                    this.adapter = adapter
                }
            checkIfDrawableEndNeeded(payways)
        }
    }

    private fun checkIfDrawableEndNeeded(payways: List<SelectPartnerSystemViewModel>) {
        rootView.get()?.context?.resources?.let { resources ->
            val drawableEnd = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_down, null)
                .takeIf { payways.size > 1 }
            rootView.get()
                ?.findViewById<TextInputEditText>(R.id.etSelectPaymentMethod)
                ?.apply {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEnd, null)
                }
        }

    }

    private fun onPaywaySelected(paywayId: String, title: String) {
        // Maps the carousel item back to its payway by id in the last list passed to setItems; a
        // null id was given to the carousel as "".
        currentPayways?.firstOrNull { it.id.orEmpty() == paywayId }?.let(onPaywaySelected)
        rootView.get()
            ?.findViewById<TextInputEditText>(R.id.etSelectPaymentMethod)
            ?.apply {
                setText(title)
            }
    }

    private fun toggle() {
        rootView.get()?.findViewById<CarouselPicker>(R.id.buyCryptoPaywayPicker)?.apply {
            setVisibility(!isVisible())
        }
    }

    private fun isVisible(): Boolean {
        rootView.get()
            ?.findViewById<CarouselPicker>(R.id.buyCryptoPaywayPicker)
            ?.apply {
                // A return inside the inline apply leaves isVisible itself; a missing picker or
                // root falls through to false.
                return visibility == View.VISIBLE
            }
        return false
    }

    override fun clear() {
        rootView.get()
            ?.findViewById<TextInputEditText>(R.id.etSelectPaymentMethod)
            ?.apply {
                setText("")
            }
    }
}
