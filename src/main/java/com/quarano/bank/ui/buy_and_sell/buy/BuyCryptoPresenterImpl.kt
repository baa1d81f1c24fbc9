/*
 * Drives the buy screen, where fiat is paid and crypto received. Control runs in a chain: loading
 * currencies fills the fiat picker, whose choice fills the crypto picker, whose choice, like every
 * settled amount, reloads the partner quotes. Picking a partner fills its payways, and a payway
 * gives the rate, the crypto to receive and the limit check. The Next button then passes the pair,
 * the amounts and the partner and payway slugs to the confirm screen. giveId, receiveId, amount,
 * partner and payway are the shared state; any change to the pair or the amount clears partner and
 * payway.
 */
package com.quarano.bank.ui.buy_and_sell.buy

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.common.BUY_CRYPTO_AMOUNT_GIVE
import com.quarano.bank.common.BUY_CRYPTO_AMOUNT_RECEIVE
import com.quarano.bank.common.BUY_CRYPTO_CURRENCY_GIVE
import com.quarano.bank.common.BUY_CRYPTO_CURRENCY_GIVE_SYMBOL
import com.quarano.bank.common.BUY_CRYPTO_CURRENCY_RECEIVE
import com.quarano.bank.common.BUY_CRYPTO_CURRENCY_RECEIVE_SYMBOL
import com.quarano.bank.common.BUY_CRYPTO_CURRENCY_SERVICE
import com.quarano.bank.common.BUY_CRYPTO_PARTNER
import com.quarano.bank.common.BUY_CRYPTO_SYSTEM
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.LoadBuyCryptoPartnersUseCase
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.LoadBuyCryptoPartnersUseCaseImpl
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.LoadBuyCurrenciesUseCase
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.LoadBuyCurrenciesUseCaseImpl
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.PaymentCurrencyViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.utils.NumberUtils
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import java.util.Locale
import java.util.concurrent.TimeUnit

class BuyCryptoPresenterImpl : BasePresenterImpl<BuyCryptoView>(), BuyCryptoPresenter {

    private val loadBuyCurrenciesUseCase: LoadBuyCurrenciesUseCase = LoadBuyCurrenciesUseCaseImpl()
    private val loadBuyCryptoPartnersUseCase: LoadBuyCryptoPartnersUseCase = LoadBuyCryptoPartnersUseCaseImpl()
    private val numberUtils = NumberUtils()

    /**
     * Comes with the currency list and is passed on unchanged to the confirm screen.
     */
    private var serviceId = ""
    /**
     * Keys are the fiat currencies offered; each value lists the cryptos that this fiat can buy.
     */
    private var currencies: Map<PaymentCurrencyViewModel, List<PaymentCurrencyViewModel>> = emptyMap()
    /**
     * An empty id or symbol means nothing is picked yet, and loadPartners makes no request while
     * either id is empty.
     */
    private var giveId = ""
    private var giveSymbol = ""
    private var receiveId = ""
    private var receiveSymbol = ""
    /**
     * Stays 0 until the first parsed value arrives, which keeps partner loading off.
     */
    private var amount = 0.0
    /**
     * Both are needed for onNextClick. loadPartners clears both, and picking a partner clears
     * payway.
     */
    private var partner: SelectPartnerViewModel? = null
    private var payway: SelectPartnerSystemViewModel? = null
    /**
     * Handle of the partner request in flight, so that a newer request can cancel it.
     */
    private var loadPartnersDisposable: Disposable? = null

    /**
     * The amount field only emits on changes, so the subscription comes before the default amount
     * is written.
     */
    override fun onInit(view: BuyCryptoView) {
        subscribeForAmountChanges(view)
        view.setInitialAmount()
        loadCurrencies(view)
    }

    private fun subscribeForAmountChanges(view: BuyCryptoView) {
        // With a 300 ms debounce, typing "1", "10", "100" quickly gives one value, 100, and
        // distinctUntilChanged then drops a value equal to the previous one, so each settled
        // amount starts at most one load. The switch to the main thread comes after debounce,
        // which emits on its own scheduler.
        viewLifecycleDisposables += view.subscribeForAmountChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .map(AmountToDoubleFunction)
            .distinctUntilChanged()
            .toMainThread()
            .subscribeIgnoringError {
                // amount must be written before loadPartners, which reads it.
                amount = it
                loadPartners()
            }
    }

    private fun loadCurrencies(view: BuyCryptoView) {
        // Both outcomes of the request hide this progress again.
        view.showCurrenciesProgress(true)
        viewLifecycleDisposables += loadBuyCurrenciesUseCase.execute()
            .toMainThread()
            .subscribe({
                // Both assignments must come before the picker update, because the picker answers
                // at once and onGiveCurrencyChanges reads currencies.
                serviceId = it.serviceId
                currencies = it.currencies
                getView()?.showCurrenciesProgress(false)
                // The picker reports its first fiat at once, which fills the crypto picker.
                getView()?.updateFiatCurrencies(it.currencies.keys.toList())
            }, {
                // On failure the maps stay empty and the pickers get no items, so no currency is
                // ever picked and no partners are requested.
                getView()?.showCurrenciesProgress(false)
                getView()?.apply { showSnackbar(activity.getString(R.string.buy_sell_request_error)) }
            })
    }

    override fun onGiveCurrencyChanges(id: String, symbol: String) {
        // Locale.US keeps the uppercasing the same on every device; "usd" becomes "USD".
        giveId = id
        giveSymbol = symbol.uppercase(Locale.US)
        // The crypto picker reports its first item, which reloads the partners.
        getView()?.updateCryptoCurrencies(currencies.entries.firstOrNull { it.key.id == id }?.value.orEmpty())
    }

    override fun onReceiveCurrencyChanges(id: String, symbol: String) {
        receiveId = id
        receiveSymbol = symbol.uppercase(Locale.US)
        loadPartners()
    }

    /**
     * Drops the shown quote and any load still running, then asks for the partners of the current
     * pair and amount. Nothing is asked while a currency is missing or the amount is not positive.
     */
    private fun loadPartners() {
        // Removing a disposable from the composite also disposes it, so a slower earlier answer
        // can no longer replace the list for the new pair or amount.
        loadPartnersDisposable?.let { viewLifecycleDisposables.remove(it) }
        loadPartnersDisposable = null
        // Cleared before the view check, so the stored choice is dropped even with no view
        // attached.
        partner = null
        payway = null
        val view = getView() ?: return
        view.clearPartners()
        view.clearPayway()
        view.updateYouReceive(null)
        view.showError(null)
        view.setFinishEnabled(false)
        view.showPartnersProgress(false)
        // This check comes after the reset, so an unusable state leaves an empty form. An amount
        // of 0, or no crypto picked yet, ends here with no request.
        if (giveId.isEmpty() || receiveId.isEmpty() || amount <= 0) return

        view.showPartnersProgress(true)
        val disposable = loadBuyCryptoPartnersUseCase.execute(giveId, receiveId, numberUtils.formatForSend(amount))
            .toMainThread()
            .subscribe({
                getView()?.showPartnersProgress(false)
                // An empty answer and a failed request look the same to the user: both show the
                // empty-partners state.
                if (it.isEmpty()) getView()?.showEmptyPartners(true) else getView()?.updatePartners(it)
            }, {
                getView()?.showPartnersProgress(false)
                getView()?.showEmptyPartners(true)
            })
        // Stored as well as added to the composite, so the next call can find it and cancel it.
        loadPartnersDisposable = disposable
        viewLifecycleDisposables += disposable
    }

    override fun onPartnerSelected(partner: SelectPartnerViewModel) {
        this.partner = partner
        // A new partner invalidates the old payway, so Finish stays off until the payway callback
        // runs.
        payway = null
        getView()?.apply {
            setFinishEnabled(false)
            clearPayway()
            updateYouReceive(null)
            // The payway controller reports the first payway at once.
            updatePaywaysOptions(partner.systems.orEmpty())
        }
    }

    /**
     * The rate is fiat per 1 crypto, so the crypto received is the amount divided by it. The fiat
     * amount must lie within the payway's limits.
     */
    override fun onPaywayChanges(payway: SelectPartnerSystemViewModel) {
        this.payway = payway
        val view = getView() ?: return
        // Example: an amount of 100 at a rate of 25000 shows 0.004 to receive.
        view.updateRate(giveSymbol, receiveSymbol, payway.rate)
        view.updateYouReceive(amount / payway.rate)
        // Both bounds are inclusive: with min 50 and max 5000, an amount of exactly 50 or 5000
        // passes, while 49.99 shows the limits message.
        val inLimits = amount >= payway.min && amount <= payway.max
        view.showError(
            if (inLimits) null else view.activity.getString(
                R.string.buy_sell_limits_error,
                numberUtils.formatNumberUsd(payway.min),
                numberUtils.formatNumberUsd(payway.max),
                giveSymbol
            )
        )
        view.setFinishEnabled(inLimits)
    }

    override fun onNextClick() {
        // Does nothing until a partner and a payway have both been chosen.
        val partner = partner ?: return
        val payway = payway ?: return
        getView()?.navigator?.openScreen(
            ScreenId.BUY_CRYPTO_CONFIRM,
            Bundle().apply {
                putString(BUY_CRYPTO_CURRENCY_SERVICE, serviceId)
                putString(BUY_CRYPTO_CURRENCY_GIVE, giveId)
                putString(BUY_CRYPTO_CURRENCY_GIVE_SYMBOL, giveSymbol)
                putString(BUY_CRYPTO_CURRENCY_RECEIVE, receiveId)
                putString(BUY_CRYPTO_CURRENCY_RECEIVE_SYMBOL, receiveSymbol)
                putDouble(BUY_CRYPTO_AMOUNT_GIVE, amount)
                // Computed from the same rate as the shown value, so the confirm screen gets the
                // figure the user saw.
                putDouble(BUY_CRYPTO_AMOUNT_RECEIVE, amount / payway.rate)
                putString(BUY_CRYPTO_PARTNER, partner.slug)
                putString(BUY_CRYPTO_SYSTEM, payway.slug)
            },
            ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
        )
    }

    override fun onReceiveInfoClick() {
        getView()?.apply { showSnackbar(activity.getString(R.string.buy_sell_receive_info)) }
    }

    /**
     * No tutorial address is known, so the button does nothing.
     */
    override fun onYoutubeClick() {}

    override fun onCloseClick() {
        // Closing ends the activity; nothing is saved.
        getView()?.activity?.finish()
    }
}
