/*
 * Drives the exchange form in one direction: give account, then receive account, then their rate,
 * checking the typed amount at each step. onInit loads the give accounts and picks a default.
 * selectGiveCurrency clears the receive account and rate and loads the receive accounts.
 * selectReceiveCurrency fetches the rate. Each step reruns handleAmountChanged so the error, the
 * receive value and Next keep up. giveCurrency, receiveCurrency, amount and rate are shared by all
 * these steps, and Next passes all four to the confirm screen.
 */
package com.quarano.bank.ui.exchange

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.common.EXCHANGE_GIVE_AMOUNT
import com.quarano.bank.common.EXCHANGE_GIVE_CURRENCY
import com.quarano.bank.common.EXCHANGE_RATE
import com.quarano.bank.common.EXCHANGE_RECEIVE_CURRENCY
import com.quarano.bank.extentions.getWeakReference
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.exchange.controllers.ChangeCurrencyPurpose
import com.quarano.bank.ui.exchange.controllers.SelectExchangeCurrencyController
import com.quarano.bank.ui.exchange.controllers.SelectExchangeCurrencyControllerImpl
import com.quarano.bank.ui.exchange.use_cases.CalculateExchangeRateUseCase
import com.quarano.bank.ui.exchange.use_cases.LoadExchangeGiveCurrencies
import com.quarano.bank.ui.exchange.use_cases.LoadExchangeReceiveCurrencies
import com.quarano.bank.ui.exchange.use_cases.impl.CalculateExchangeRateUseCaseImpl
import com.quarano.bank.ui.exchange.use_cases.impl.LoadExchangeGiveCurrenciesImpl
import com.quarano.bank.ui.exchange.use_cases.impl.LoadExchangeReceiveCurrenciesImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign

class ExchangePresenterImpl : BasePresenterImpl<ExchangeView>(), ExchangePresenter {

    private val loadGiveCurrencies: LoadExchangeGiveCurrencies = LoadExchangeGiveCurrenciesImpl()
    private val loadReceiveCurrencies: LoadExchangeReceiveCurrencies = LoadExchangeReceiveCurrenciesImpl()
    private val calculateRateUseCase: CalculateExchangeRateUseCase = CalculateExchangeRateUseCaseImpl()
    /**
     * Set in onInit and holding the view only weakly; both change clicks use it.
     */
    private lateinit var selectCurrencyController: SelectExchangeCurrencyController

    /**
     * Null until a default or a user choice arrives. receiveCurrency goes back to null on every
     * new give choice.
     */
    private var giveCurrency: ExchangeCurrencyViewModel? = null
    private var receiveCurrency: ExchangeCurrencyViewModel? = null
    /**
     * The last typed amount, kept so that each new choice can check it again against the new
     * balance and rate.
     */
    private var amount = 0.0
    /**
     * Null while no rate is known for the current pair, and the receive value is not updated then.
     */
    private var rate: Double? = null

    /**
     * A newer give or receive choice cancels the loads started for the older one.
     */
    private var receiveDisposable: Disposable? = null
    private var rateDisposable: Disposable? = null

    override fun onInit(view: ExchangeView) {
        selectCurrencyController = SelectExchangeCurrencyControllerImpl(view.getWeakReference())
        viewLifecycleDisposables += view.subscribeForAmountChanges()
            .subscribeIgnoringError { handleAmountChanged(it) }
        loadGiveList(view)
    }

    /**
     * The first checking currency (else the first savings one) in currency priority order is the
     * initial give choice.
     */
    private fun loadGiveList(view: ExchangeView) {
        view.showGiveProgress(true)
        // If both lists come back empty, nothing is selected and the form stays empty.
        viewLifecycleDisposables += loadGiveCurrencies.execute()
            .toMainThread()
            .doOnEvent { _, _ -> getView()?.showGiveProgress(false) }
            .subscribeIgnoringError { (checking, savings) ->
                (checking.byPriority().firstOrNull() ?: savings.byPriority().firstOrNull())?.let { selectGiveCurrency(it) }
            }
    }

    /**
     * The cache keeps the accounts in load order, so the lists are put in currency priority order
     * (BTC first) for the defaults and the dialog.
     */
    private fun List<ExchangeCurrencyViewModel>.byPriority() = sortedBy { it.currencyType?.priority }

    private fun selectGiveCurrency(model: ExchangeCurrencyViewModel) {
        val view = getView() ?: return
        // A model with no currency type is ignored, and the previous choice stays in place.
        val currencyType = model.currencyType ?: return
        giveCurrency = model
        // The old receive account and rate belong to the old give account, so they are cleared and
        // the rate load is cancelled first. Otherwise a late rate for the old pair could land.
        receiveCurrency = null
        rate = null
        rateDisposable?.dispose()
        // A cancelled load never reaches doOnEvent, so its rate progress is hidden here.
        view.showRateProgress(false)
        view.updateGiveCurrency(model.balance, currencyType, model.bankType)
        view.resetReceiveCurrency()
        view.resetRate()
        // Checks the kept amount against the new balance. With rate null, Next turns off.
        handleAmountChanged(amount)

        receiveDisposable?.dispose()
        view.showReceiveProgress(true)
        // The receive list is loaded for this give account's id and currency id.
        receiveDisposable = loadReceiveCurrencies.execute(model.id, currencyType.id)
            .toMainThread()
            .doOnEvent { _, _ -> getView()?.showReceiveProgress(false) }
            .subscribeIgnoringError { (checking, savings) ->
                (checking.byPriority().firstOrNull() ?: savings.byPriority().firstOrNull())?.let { selectReceiveCurrency(it) }
            }
        // Also added to the view composite so it is disposed with the view. The !! holds because
        // the value was assigned just above.
        viewLifecycleDisposables += receiveDisposable!!
    }

    private fun selectReceiveCurrency(model: ExchangeCurrencyViewModel) {
        val view = getView() ?: return
        // A receive choice made before any give choice is ignored.
        val give = giveCurrency ?: return
        val currencyType = model.currencyType ?: return
        receiveCurrency = model
        rate = null
        view.updateReceiveCurrency(model.balance, currencyType, model.bankType)
        view.resetRate()
        handleAmountChanged(amount)

        // Disposing first means only the latest pair's rate can arrive.
        rateDisposable?.dispose()
        view.showRateProgress(true)
        rateDisposable = calculateRateUseCase.execute(give.id, model.id)
            .toMainThread()
            .doOnEvent { _, _ -> getView()?.showRateProgress(false) }
            .subscribeIgnoringError {
                rate = it
                // A give currency with no type is passed as an empty id.
                getView()?.updateRate(it, give.currencyType?.id.orEmpty(), currencyType.id)
                // Now that the rate is known, an amount of 2.0 at rate 0.5 shows 1.0 to receive.
                // Next turns on if 2.0 is within the give balance.
                handleAmountChanged(amount)
            }
        viewLifecycleDisposables += rateDisposable!!
    }

    /**
     * Next needs 0 < amount <= give balance and a known rate.
     */
    private fun handleAmountChanged(amount: Double) {
        this.amount = amount
        val view = getView() ?: return
        // With no give choice the balance counts as 0, so any positive amount shows the error.
        val balance = giveCurrency?.balance ?: 0.0
        view.showGiveError(amount > balance)
        rate?.let { view.updateReceiveValue(amount * it) }
        view.setNextEnabled(isNextEnabled())
    }

    /**
     * For example, with a balance of 1.5, an amount of 1.5 passes, while 1.6 or 0 fails.
     */
    private fun isNextEnabled() = amount > 0 && amount <= (giveCurrency?.balance ?: 0.0) && rate != null

    override fun onChangeGiveClick() {
        // Both dialogs need a current give choice, so clicks do nothing until the first one loads.
        val give = giveCurrency ?: return
        selectCurrencyController.select(
            give,
            loadGiveCurrencies.availableCheckingCurrencies.byPriority(),
            loadGiveCurrencies.availableSavingsCurrencies.byPriority(),
            ChangeCurrencyPurpose.GIVE
        )
    }

    override fun onChangeReceiveClick() {
        val give = giveCurrency ?: return
        selectCurrencyController.select(
            give,
            loadReceiveCurrencies.availableCheckingCurrencies.byPriority(),
            loadReceiveCurrencies.availableSavingsCurrencies.byPriority(),
            ChangeCurrencyPurpose.RECEIVE
        )
    }

    override fun onAccountSelected(model: ExchangeCurrencyViewModel, purpose: ChangeCurrencyPurpose) {
        when (purpose) {
            ChangeCurrencyPurpose.GIVE -> selectGiveCurrency(model)
            ChangeCurrencyPurpose.RECEIVE -> selectReceiveCurrency(model)
        }
    }

    override fun onGiveBalanceClick() {
        giveCurrency?.let { getView()?.updateGiveAmount(it.balance) }
    }

    override fun onNextClick() {
        // Checks again here in case the button's enabled state is out of date.
        if (!isNextEnabled()) return
        val give = giveCurrency ?: return
        val receive = receiveCurrency ?: return
        val rate = rate ?: return
        getView()?.navigator?.openScreen(
            ScreenId.EXCHANGE_CONFIRM,
            Bundle().apply {
                // The two models are stored as Serializable and the numbers as doubles under the
                // EXCHANGE_* keys.
                putSerializable(EXCHANGE_GIVE_CURRENCY, give)
                putSerializable(EXCHANGE_RECEIVE_CURRENCY, receive)
                putDouble(EXCHANGE_GIVE_AMOUNT, amount)
                putDouble(EXCHANGE_RATE, rate)
            },
            ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
        )
    }
}
