/*
 * Fills the give-side carousel picker with fiat currency symbols as given, shows the first symbol
 * uppercased in a text view and reports the first currency to the callback at once. Page changes
 * in the picker then report the chosen currency and update that text view. The root view is held
 * weakly, so each step looks up its views again and is skipped once the view is gone. toggle flips
 * the picker's visibility.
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

class BuyCryptoFiatCurrencyPickerViewControllerImpl(private val rootView: WeakReference<View>,
                                                    private val onGiveCurrencySelected: (String, String) -> Unit) : BuyCryptoFiatCurrencyPickerViewController {

    override fun setItems(currencies: List<PaymentCurrencyViewModel>) {
        val items = currencies.map {
            // Symbols keep their case here, unlike the crypto picker, which uppercases them.
            CarouselPicker.TextItem(it.id, it.symbol)
        }

        // With no live view, nothing is shown and the callback is not called.
        val context = rootView.get()?.context ?: return

        val adapter = CarouselPicker.CarouselViewAdapter(context, items) { i ->
            rootView.get()?.let {
                    it.findViewById<CarouselPicker>(R.id.buyCryptoYouGivePicker)?.let {
                        picker -> picker.setCurrentItem(i, true)
                    }
            }
        }
        // Only this header text is uppercased. For "usd", the header first reads "USD", and after
        // swiping back to that item it reads "usd".
        val symbol = (currencies.firstOrNull()?.symbol)?.uppercase(Locale.US)
        rootView.get()?.findViewById<TextView>(R.id.buyCryptoYouGiveCurrencyValue)?.let {
            it.text = symbol
        }

        // An empty list reports two empty strings to the callback.
        onGiveCurrencySelected(currencies.firstOrNull()?.id ?: "", currencies.firstOrNull()?.symbol ?: "")

        rootView.get()?.findViewById<CarouselPicker>(R.id.buyCryptoYouGivePicker)?.setPageChangeListener {
            item -> onCurrencySelected(item.id, item.text)
        }
        rootView.get()?.findViewById<CarouselPicker>(R.id.buyCryptoYouGivePicker)?.adapter = adapter
    }

    private fun onCurrencySelected(currencyId: String, title: String) {
        rootView.get()?.let {
            onGiveCurrencySelected(currencyId, title)
            it.findViewById<TextView>(R.id.buyCryptoYouGiveCurrencyValue).text = title

        }
    }

    override fun toggle() {
        // A missing view or any non-VISIBLE state yields false, so the picker is asked to become
        // visible.
        val currentVisibility = rootView.get()?.findViewById<CarouselPicker>(R.id.buyCryptoYouGivePicker)?.visibility == View.VISIBLE
        rootView.get()?.findViewById<CarouselPicker>(R.id.buyCryptoYouGivePicker)?.setVisibility(!currentVisibility)
    }

}
