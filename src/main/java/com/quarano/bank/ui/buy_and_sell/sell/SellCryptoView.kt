/*
 * Declares what the sell presenter can drive on the sell screen: errors, amounts, currency,
 * partner and payway lists, rates, progress and empty states, and whether finishing is enabled.
 */
package com.quarano.bank.ui.buy_and_sell.sell

import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.PaymentCurrencyViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel

import io.reactivex.Flowable

interface SellCryptoView : BaseView {

    fun showError(error: String?)
    fun setFinishEnabled(enabled: Boolean)
    fun updateAmount(amount: String)
    fun subscribeForAmountChanges(): Flowable<String>
    fun updateFiatCurrencies(currencies: List<PaymentCurrencyViewModel>)
    fun updateCryptoCurrencies(currencies: List<PaymentCurrencyViewModel>)
    /**
     * The balance is paired with its CurrencyType so the view can label it.
     */
    fun updateBalance(amount: Double, currencyType: CurrencyType)
    /**
     * The received amount is nullable, so the view must handle having no value.
     */
    fun updateYouReceive(amount: Double?)
    fun updatePartners(partners: List<SelectPartnerViewModel>)
    fun updatePaywaysOptions(payways: List<SelectPartnerSystemViewModel>)
    fun clearPartners()
    fun clearPayway()
    fun showSnackbar(message: String)
    fun updateRate(currencyGive: String, currencyReceive: String, rate: Double)
    fun showCurrenciesProgress(shown: Boolean)
    fun showPartnersProgress(shown: Boolean)
    fun showEmptyPartners(shown: Boolean)
    fun setInitialAmount()
}
