/*
 * Drives the sell screen's give-currency carousel through a weakly held root view, looking up each
 * widget by id on every use. setItems builds the adapter, shows and reports the first currency at
 * once, then routes later page changes to onCurrencySelected, which reports the choice and updates
 * the label. toggle flips the carousel's visibility.
 */
package com.quarano.bank.ui.buy_and_sell.sell.view_controllers

import android.view.View
import android.widget.TextView
import com.quarano.bank.R
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.PaymentCurrencyViewModel
import com.quarano.bank.ui.widgets.carousel_picker.CarouselPicker
import java.lang.ref.WeakReference
import java.util.Locale

class SellCryptoGiveCurrencyPickerViewControllerImpl(
    private val rootView: WeakReference<View>,
    private val onGiveCurrencySelected: (String, String) -> Unit
) : SellCryptoGiveCurrencyPickerViewController {

    override fun setItems(currencies: List<PaymentCurrencyViewModel>) {
        // Items keep the currency id and show its symbol uppercased under Locale.US, so the text
        // does not depend on the device locale.
        val items = currencies.map { CarouselPicker.TextItem(it.id, it.symbol.uppercase(Locale.US)) }

        // Everything below runs only while the root view is still referenced; once it is
        // collected, setItems changes nothing and reports no selection.
        rootView.get()?.context?.let {
            val adapter = CarouselPicker.CarouselViewAdapter(
                context = it,
                items = items,
                onItemClick = { position ->
                    rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoYouGivePicker)
                        ?.setCurrentItem(position, true)
                })

            val title = currencies.firstOrNull()?.symbol?.uppercase(Locale.US)

            rootView.get()?.findViewById<TextView>(R.id.sellCryptoYouGiveCurrencyValue)?.text =
                title

            // The first currency is reported immediately; an empty list reports an empty id and
            // symbol and leaves the label with no text.
            onGiveCurrencySelected(
                currencies.firstOrNull()?.id ?: "",
                currencies.firstOrNull()?.symbol ?: ""
            )

            rootView.get()
                ?.findViewById<CarouselPicker>(R.id.sellCryptoYouGivePicker)
                ?.setPageChangeListener { item -> onCurrencySelected(item.id, item.text) }
            rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoYouGivePicker)
                ?.setAdapter(adapter)
        }
    }

    /**
     * The title here is the carousel item's text, so the callback receives the uppercased symbol.
     */
    private fun onCurrencySelected(id: String, title: String) {
        rootView.get()?.let {
            onGiveCurrencySelected(id, title)
            it.findViewById<TextView>(R.id.sellCryptoYouGiveCurrencyValue).text = title
        }
    }

    override fun toggle() {
        val isVisible =
            rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoYouGivePicker)
                ?.visibility == View.VISIBLE
        rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoYouGivePicker)
            ?.setVisibility(isVisible.not())
    }
}
