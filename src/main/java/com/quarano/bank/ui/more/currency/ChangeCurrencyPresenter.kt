/*
 * Presenter contract for the currency picker, which receives each currency row the user taps.
 */
package com.quarano.bank.ui.more.currency

import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.more.currency.adapter.ChangeCurrencyViewModel

interface ChangeCurrencyPresenter : BasePresenter<ChangeCurrencyView> {

    fun onCurrencySelected(currency: ChangeCurrencyViewModel)

}
