/*
 * Declares what the buy-crypto presenter can ask its screen to do, from loading indicators and
 * error messages to filling the currency, partner and payment-way lists. It also lets the
 * presenter refresh the received amount, the rate and whether the flow can finish.
 */
package com.quarano.bank.ui.buy_and_sell.buy

import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.PaymentCurrencyViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel

import io.reactivex.Flowable

interface BuyCryptoView : BaseView {
    /**
     * Exposes the raw amount text as a Flowable of strings; AmountToDoubleFunction can map it to
     * numbers, with unparsable text becoming 0.0.
     */
    fun subscribeForAmountChanges(): Flowable<String>
    fun showError(error: String?)
    fun showCurrenciesProgress(shown: Boolean)
    fun showPartnersProgress(shown: Boolean)
    fun showEmptyPartners(shown: Boolean)

    fun updateFiatCurrencies(currencies: List<PaymentCurrencyViewModel>)
    fun updateCryptoCurrencies(currencies: List<PaymentCurrencyViewModel>)
    fun updatePartners(partners: List<SelectPartnerViewModel>)
    fun clearPartners()
    fun clearPayway()
    fun setInitialAmount()
    fun showSnackbar(message: String)
    /**
     * A null amount lets the presenter show that no received value is known.
     */
    fun updateYouReceive(amount: Double?)
    fun updateRate(currencyGive: String, currencyReceive: String, rate: Double)
    fun setFinishEnabled(enabled: Boolean)
    fun updatePaywaysOptions(payways: List<SelectPartnerSystemViewModel>)
}
