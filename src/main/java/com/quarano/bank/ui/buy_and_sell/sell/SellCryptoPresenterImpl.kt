/*
 * Drives the sell screen, where crypto is given and fiat received. It follows the same chain as
 * the buy screen with the pickers swapped: the currency map's keys are cryptos and its values
 * fiats. Picking the crypto also loads the user's balance in that currency, which a click can copy
 * into the amount field. The payway rate is fiat per crypto, so the received fiat is amount times
 * rate, and the payway's limits are checked against that fiat sum. giveId, receiveId, amount,
 * balance, partner and payway are the shared state; loadPartners clears partner and payway
 * whenever the pair or the amount changes.
 */
package com.quarano.bank.ui.buy_and_sell.sell

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.PaymentCurrencyViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel
import com.quarano.bank.ui.buy_and_sell.sell.confirm.SellCryptoConfirmActivity
import com.quarano.bank.ui.buy_and_sell.sell.use_cases.LoadSellCryptoPartnersUseCase
import com.quarano.bank.ui.buy_and_sell.sell.use_cases.LoadSellCryptoPartnersUseCaseImpl
import com.quarano.bank.ui.buy_and_sell.sell.use_cases.LoadSellCurrenciesUseCase
import com.quarano.bank.ui.buy_and_sell.sell.use_cases.LoadSellCurrenciesUseCaseImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.utils.NumberUtils
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import java.util.Locale
import java.util.concurrent.TimeUnit

class SellCryptoPresenterImpl : BasePresenterImpl<SellCryptoView>(), SellCryptoPresenter {

    private val loadSellCurrenciesUseCase: LoadSellCurrenciesUseCase = LoadSellCurrenciesUseCaseImpl()
    private val loadSellCryptoPartnersUseCase: LoadSellCryptoPartnersUseCase = LoadSellCryptoPartnersUseCaseImpl()
    /**
     * Source of the local accounts, used only to find the balance of the chosen crypto.
     */
    private val accountsDataHolder = AppManager.dataHolderManager.accountsDataHolder
    private val numberUtils = NumberUtils()

    private var serviceId = ""
    private var currencies: Map<PaymentCurrencyViewModel, List<PaymentCurrencyViewModel>> = emptyMap()
    private var giveId = ""
    private var giveSymbol = ""
    private var receiveId = ""
    private var receiveSymbol = ""
    private var amount = 0.0
    /**
     * 0 until loadBalance finds an account; onBalanceClick copies it into the amount field.
     */
    private var balance = 0.0
    private var partner: SelectPartnerViewModel? = null
    private var payway: SelectPartnerSystemViewModel? = null
    /**
     * Handle of the partner request in flight; loadPartners cancels it before starting a new one.
     */
    var loadPartnersDisposable: Disposable? = null

    /**
     * The amount field only emits on changes, so the subscription comes before the default amount
     * is written.
     */
    override fun onInit(view: SellCryptoView) {
        subscribeForAmountChanges(view)
        view.setInitialAmount()
        loadCurrencies(view)
    }

    private fun subscribeForAmountChanges(view: SellCryptoView) {
        // Same 300 ms debounce and duplicate filter as the buy screen, so each settled amount
        // starts at most one partner load.
        viewLifecycleDisposables += view.subscribeForAmountChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .map(ToDoubleOrZero)
            .distinctUntilChanged()
            .toMainThread()
            .subscribeIgnoringError {
                amount = it
                loadPartners()
            }
    }

    private fun loadCurrencies(view: SellCryptoView) {
        view.showCurrenciesProgress(true)
        viewLifecycleDisposables += loadSellCurrenciesUseCase.execute()
            .toMainThread()
            .subscribe({
                // Stored before the picker update, because the picker answers at once and
                // onGiveCurrencyChanges reads currencies.
                serviceId = it.serviceId
                currencies = it.currencies
                getView()?.showCurrenciesProgress(false)
                // The picker reports its first crypto at once, which fills the fiat picker.
                getView()?.updateCryptoCurrencies(it.currencies.keys.toList())
            }, {
                // On failure no crypto is offered, so neither a balance nor partners are ever
                // loaded.
                getView()?.showCurrenciesProgress(false)
                getView()?.apply { showSnackbar(activity.getString(R.string.buy_sell_request_error)) }
            })
    }

    override fun onGiveCurrencyChanges(id: String, symbol: String) {
        giveId = id
        giveSymbol = symbol.uppercase(Locale.US)
        // Started before the fiat picker update, but it answers asynchronously, so the balance may
        // appear after the partner load has begun.
        loadBalance()
        // The fiat picker reports its first item, which reloads the partners.
        getView()?.updateFiatCurrencies(currencies.entries.firstOrNull { it.key.id == id }?.value.orEmpty())
    }

    /**
     * The balance is the one of the bank checking account in the give currency; 0 without one.
     */
    private fun loadBalance() {
        // giveSymbol is already uppercased with Locale.US when it is looked up here.
        val currencyType = CurrencyType.getValue(giveSymbol)
        // The match is on currency and bank type only, and the first such account in the list
        // wins. A balance that is not a plain number counts as 0.0.
        viewLifecycleDisposables += accountsDataHolder.loadLocal()
            .toMainThread()
            .subscribeIgnoringError { accounts ->
                balance = accounts
                    .firstOrNull { it.currencyType == currencyType && it.bankType == BankType.CHECKING }
                    ?.balance?.toDoubleOrNull() ?: 0.0
                getView()?.updateBalance(balance, currencyType)
            }
    }

    override fun onBalanceClick() {
        // Only the field is written here; amount changes only when the field's stream emits, after
        // the debounce.
        getView()?.updateAmount(numberUtils.formatForSend(balance))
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
        // Disposing the older request keeps a slower answer from replacing quotes for the new pair
        // or amount.
        loadPartnersDisposable?.let { viewLifecycleDisposables.remove(it) }
        loadPartnersDisposable = null
        partner = null
        payway = null
        val view = getView() ?: return
        view.clearPartners()
        view.clearPayway()
        view.updateYouReceive(null)
        view.showError(null)
        view.setFinishEnabled(false)
        view.showPartnersProgress(false)
        // The form is already reset, so a missing currency or an amount of 0 leaves it empty, with
        // no request.
        if (giveId.isEmpty() || receiveId.isEmpty() || amount <= 0) return

        view.showPartnersProgress(true)
        val disposable = loadSellCryptoPartnersUseCase.execute(giveId, receiveId, numberUtils.formatForSend(amount))
            .toMainThread()
            .subscribe({
                getView()?.showPartnersProgress(false)
                // An empty answer and a failed request both show the empty-partners state.
                if (it.isEmpty()) getView()?.showEmptyPartners(true) else getView()?.updatePartners(it)
            }, {
                getView()?.showPartnersProgress(false)
                getView()?.showEmptyPartners(true)
            })
        loadPartnersDisposable = disposable
        viewLifecycleDisposables += disposable
    }

    override fun onPartnerSelected(partner: SelectPartnerViewModel) {
        this.partner = partner
        // A new partner invalidates the old payway; Finish stays off until the payway callback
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
     * The rate is fiat per 1 crypto, so the fiat received is the amount times it. The payway's
     * limits are in fiat, so that fiat sum must lie within them.
     */
    override fun onPaywayChanges(payway: SelectPartnerSystemViewModel) {
        this.payway = payway
        val view = getView() ?: return
        // Example: selling 0.5 at a rate of 20000 gives 10000. With limits 50 to 5000, both
        // inclusive, that is out of range, so the message shows both bounds in the receive
        // currency and Finish stays off.
        val receive = amount * payway.rate
        view.updateRate(giveSymbol, receiveSymbol, payway.rate)
        view.updateYouReceive(receive)
        val inLimits = receive >= payway.min && receive <= payway.max
        view.showError(
            if (inLimits) null else view.activity.getString(
                R.string.buy_sell_limits_error,
                numberUtils.formatNumberUsd(payway.min),
                numberUtils.formatNumberUsd(payway.max),
                receiveSymbol
            )
        )
        view.setFinishEnabled(inLimits)
    }

    /**
     * The confirm screen reads the same keys as the buy confirm screen.
     */
    override fun onNextClick() {
        val partner = partner ?: return
        // Does nothing until a partner and a payway have both been chosen.
        val payway = payway ?: return
        getView()?.navigator?.openScreen(
            ScreenId.SELL_CRYPTO_CONFIRM,
            Bundle().apply {
                putString(SellCryptoConfirmActivity.INCOMING_ARGUMENTS_KEY_SERVICE, serviceId)
                putString(SellCryptoConfirmActivity.INCOMING_ARGUMENTS_KEY_CURRENCY_GIVE, giveId)
                putString(SellCryptoConfirmActivity.INCOMING_ARGUMENTS_KEY_CURRENCY_GIVE_SYMBOL, giveSymbol)
                putString(SellCryptoConfirmActivity.INCOMING_ARGUMENTS_KEY_CURRENCY_RECEIVE, receiveId)
                putString(SellCryptoConfirmActivity.INCOMING_ARGUMENTS_KEY_CURRENCY_RECEIVE_SYMBOL, receiveSymbol)
                putDouble(SellCryptoConfirmActivity.INCOMING_ARGUMENTS_KEY_AMOUNT_GIVE, amount)
                // Recomputed from the same rate, so it matches the figure the user saw.
                putDouble(SellCryptoConfirmActivity.INCOMING_ARGUMENTS_KEY_AMOUNT_RECEIVE, amount * payway.rate)
                putString(SellCryptoConfirmActivity.INCOMING_ARGUMENTS_KEY_PARTNER, partner.slug)
                putString(SellCryptoConfirmActivity.INCOMING_ARGUMENTS_KEY_SYSTEM, payway.slug)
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
