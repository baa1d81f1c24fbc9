/*
 * Fills the receive-side carousel picker with uppercased currency symbols, shows the first symbol
 * in a text view and reports the first currency to the callback at once. After that, each page
 * change in the picker is reported through the same callback, and the text view is updated to
 * match. The root view is held weakly, so every step looks up its views again and does nothing
 * when the view is gone. toggle flips the picker between visible and not visible.
 */
package com.quarano.bank.ui.buy_and_sell.buy.view_controllers

import android.view.View
import android.widget.TextView

import com.quarano.bank.R
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.PaymentCurrencyViewModel
import com.quarano.bank.ui.widgets.carousel_picker.CarouselPicker

import java.lang.ref.WeakReference
import java.util.Locale

class BuyCryptoCurrencyPickerViewControllerImpl(private val rootView: WeakReference<View>,
                                                private val onReceiveCurrencySelected: (String, String) -> Unit) : BuyCryptoCurrencyPickerViewController {

    override fun setItems(currencies: List<PaymentCurrencyViewModel>) {
        val items = currencies.map {
            CarouselPicker.TextItem(it.id, it.symbol.uppercase(Locale.US))
        }

        // If the root view has been collected, this returns before the callback fires, so no
        // currency is reported at all.
        val context = rootView.get()?.context ?: return

        // Tapping an item scrolls the picker to that index with animation, which then comes back
        // through the page change listener.
        val adapter = CarouselPicker.CarouselViewAdapter(context, items) { i ->
            rootView.get()?.let {
                    it.findViewById<CarouselPicker>(R.id.buyCryptoYouReceivePicker)?.let {
                        picker -> picker.setCurrentItem(i, true)
                    }
            }
        }
        val symbol = (currencies.firstOrNull()?.symbol)
            rootView.get()?.findViewById<TextView>(R.id.buyCryptoYouReceiveCurrencyValue)?.let {
                it.text = symbol?.uppercase(Locale.US)
            }

        // An empty list reports two empty strings. This passes the raw symbol, while page changes
        // pass the uppercased item text: for example, "btc" is first reported as "btc", then as
        // "BTC" after a swipe.
        onReceiveCurrencySelected(currencies.firstOrNull()?.id ?: "", currencies.firstOrNull()?.symbol ?: "")

        rootView.get()?.findViewById<CarouselPicker>(R.id.buyCryptoYouReceivePicker)?.setPageChangeListener {
            item -> onCurrencySelected(item.id, item.text)
        }
        rootView.get()?.findViewById<CarouselPicker>(R.id.buyCryptoYouReceivePicker)?.adapter = adapter
    }

    private fun onCurrencySelected(currencyId: String, title: String) {
            rootView.get()?.let {
                onReceiveCurrencySelected(currencyId, title)
                // The title is the item text, which was already uppercased when the items were
                // built.
                it.findViewById<TextView>(R.id.buyCryptoYouReceiveCurrencyValue).text = title

            }
    }

    override fun toggle() {
        // Any state other than VISIBLE, or a missing view, counts as not visible, so the next line
        // passes true.
        val currentVisibility = rootView.get()?.findViewById<CarouselPicker>(R.id.buyCryptoYouReceivePicker)?.visibility == View.VISIBLE
        rootView.get()?.findViewById<CarouselPicker>(R.id.buyCryptoYouReceivePicker)?.setVisibility(!currentVisibility)
    }

}
