/*
 * Calls the currency presenter makes into its screen: fill the list, then mark the chosen symbol.
 */
package com.quarano.bank.ui.more.currency

import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.more.currency.adapter.ChangeCurrencyViewModel

interface ChangeCurrencyView : BaseView {

    fun setCurrencies(currencies: List<ChangeCurrencyViewModel>)

    fun updateSelectedCurrency(symbol: String)

}
