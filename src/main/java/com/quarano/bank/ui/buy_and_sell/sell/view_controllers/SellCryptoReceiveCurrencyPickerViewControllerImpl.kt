/*
 * Shows the currencies as upper-cased symbols in a carousel and reports the chosen receive
 * currency through the constructor callback. setItems builds the adapter, reports the first
 * currency at once and registers a page-change listener that goes through onCurrencySelected.
 * Views are looked up through the weak reference on every call, so each step does nothing once the
 * root view is gone.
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

class SellCryptoReceiveCurrencyPickerViewControllerImpl(
	private val rootView: WeakReference<View>,
	private val onReceiveCurrencySelected: (currencyId: String, title: String) -> Unit
) : SellCryptoReceiveCurrencyPickerViewController {

	override fun setItems(currencies: List<PaymentCurrencyViewModel>)
	{
		val carouselItems: List<CarouselPicker.TextItem> =
			currencies.map { CarouselPicker.TextItem(it.id, text = it.symbol.toUpperCase(Locale.US)) }

		rootView.get()?.context?.apply {
			// The adapter's index callback only moves the picker to that index, animated; the
			// selection is reported by the page-change listener.
			val adapter =
				CarouselPicker.CarouselViewAdapter(
					this,
					carouselItems
				) { index ->
					rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoYouReceivePicker)?.setCurrentItem(
						index,
						true
					)
				}
			val symbol = currencies.firstOrNull()?.symbol
			rootView.get()?.findViewById<TextView>(R.id.sellCryptoYouReceiveCurrencyValue)?.text =
				symbol?.toUpperCase(Locale.US)
			// An empty list still fires the callback, with empty id and title, and leaves the
			// label text null.
			onReceiveCurrencySelected(currencies.firstOrNull()?.id ?: "", currencies.firstOrNull()?.symbol ?: "")
			rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoYouReceivePicker)?.setPageChangeListener {
				onCurrencySelected(it.id, it.text)
			}

			rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoYouReceivePicker)?.adapter = adapter

		}
	}

	private fun onCurrencySelected(currencyId: String, title: String) {
		rootView.get()?.let { root ->
			onReceiveCurrencySelected(currencyId, title )
			root.findViewById<TextView>(R.id.sellCryptoYouReceiveCurrencyValue).text =
				title
		}
	}

	override fun toggle() {
		// When the root is gone, wasVisible is false, but the next line is then skipped as well.
		val wasVisible = rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoYouReceivePicker)?.visibility == View.VISIBLE

		rootView.get()?.findViewById<CarouselPicker>(R.id.sellCryptoYouReceivePicker)?.setVisibility(!wasVisible)
	}
}
