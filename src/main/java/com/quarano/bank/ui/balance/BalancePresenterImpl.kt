/*
 * Runs the balance screen. It combines the stored balance-visibility flag, the selected currency
 * and the cached accounts into the shown total. It recomputes the total whenever the accounts data
 * holder emits a load or a change. It also reacts to app events for service scrolling and
 * onboarding, runs a once-a-second countdown for the token sale banner, and turns the screen's
 * actions into navigation, a checking-to-savings transfer, web-login approval and onboarding
 * events. onInit must run first because it creates totalSumUseCase, which the total and the
 * show-balance toggle use.
 */
package com.quarano.bank.ui.balance

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.common.LOAN_URL
import com.quarano.bank.common.TRANSACTION_URL
import com.quarano.bank.common.TRANSFER_FROM_ACCOUNT_CURRENCY
import com.quarano.bank.common.TRANSFER_FROM_ACCOUNT_TYPE
import com.quarano.bank.common.TRANSFER_TO_ACCOUNT_CURRENCY
import com.quarano.bank.common.TRANSFER_TO_ACCOUNT_TYPE
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.repository.AuthRepository
import com.quarano.bank.repository.BankRepository
import com.quarano.bank.repository.GeneralRepository
import com.quarano.bank.ui.balance.adapter.BalanceQuaraNoServiceType
import com.quarano.bank.ui.balance.use_case.LoadLocalTokenSellTimerUseCase
import com.quarano.bank.ui.balance.use_case.LoadLocalTokenSellTimerUseCaseImpl
import com.quarano.bank.ui.balance.use_case.TotalSumUseCaseImpl
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.dialogs.WebClientInfoModel
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class BalancePresenterImpl : BasePresenterImpl<BalanceView>(), BalancePresenter {

    private val bankRepository: BankRepository = AppManager.repositoryManager.bankRepository
    private val authRepository: AuthRepository = AppManager.repositoryManager.authRepository
    private val generalRepository: GeneralRepository = AppManager.repositoryManager.generalRepository
    private val accountsDataHolder: AccountsDataHolder = AppManager.dataHolderManager.accountsDataHolder
    private val eventNotifier: EventNotifier = AppManager.eventNotifier
    private val loadTokenSellTimerUseCase: LoadLocalTokenSellTimerUseCase = LoadLocalTokenSellTimerUseCaseImpl()
    /**
     * Needs the view and the disposables, so it is built in onInit.
     */
    private lateinit var totalSumUseCase: TotalSumUseCaseImpl
    /**
     * The running countdown ticker, kept so a reload can stop it before starting the next one.
     */
    private var countdown: Disposable? = null

    override fun onInit(view: BalanceView) {
        // Created before the streams below, which all read its visibility flag.
        totalSumUseCase = TotalSumUseCaseImpl(WeakReference(view), viewLifecycleDisposables)
        // The stored flag is read first, so the use case and the total start from it.
        viewLifecycleDisposables += bankRepository.isBalanceVisible()
            .doOnSuccess { totalSumUseCase.setBalanceVisible(it) }
            .flatMap { visible -> authRepository.loadSelectedCurrency().map(ShowBalanceVisibilityFunction(visible)) }
            .toMainThread()
            .subscribeIgnoringError { showTotal(it) }
        // Every load or change of the accounts recomputes the total in the selected currency.
        viewLifecycleDisposables += Flowable.merge(accountsDataHolder.accountsFlowable, accountsDataHolder.accountsChangesFlowable)
            .flatMapSingle { authRepository.loadSelectedCurrency().map(AccountsReceivedFunction(totalSumUseCase.isBalanceVisible())) }
            .toMainThread()
            .subscribeIgnoringError { showTotal(it) }
        // Only events carrying a service type pass; the page scrolls to that service's tab.
        viewLifecycleDisposables += eventNotifier.subscribeForEvent(NotifierEventType.BALANCE_SERVICE_SELECTED)
            .filter(ServiceTypeEventPredicate)
            .map(ServiceTypeEventFunction)
            .toMainThread()
            .subscribeIgnoringError { getView()?.scrollToServicePosition(getServicePosition(it)) }
        viewLifecycleDisposables += eventNotifier.subscribeForEvent(NotifierEventType.ONBOARDING_SECOND_STEP)
            .toMainThread()
            .subscribeIgnoringError { getView()?.showOnboardingSecondStep() }
        // Closing the card persists false through onCardClose, so later screens do not show it
        // again.
        viewLifecycleDisposables += generalRepository.shouldShowPreOrderCard()
            .toMainThread()
            .subscribeIgnoringError { getView()?.showPreOrderCard(it) }
        // The timer is started before accounts load, so the banner does not wait for the network.
        loadTokenSaleTimer()
        loadAccounts()
    }

    private fun showTotal(visibleAndCurrency: Pair<Boolean?, String>) {
        val (visible, currency) = visibleAndCurrency
        val accounts = accountsDataHolder.accountsCache
        // Example: visible null or false, or no cached accounts, hides the total; visible true
        // with two accounts shows their sum in the selected currency.
        if (visible == true && !accounts.isNullOrEmpty()) {
            getView()?.showBalance(totalSumUseCase.calculateTotalSum(accounts), currency)
        } else {
            getView()?.hideBalance()
        }
    }

    /**
     * Tab position of a service: its ordinal in BalanceQuaraNoServiceType, the summary (0) for
     * UNKNOWN.
     */
    private fun getServicePosition(type: QuaraNoServiceType): Int =
        BalanceQuaraNoServiceType.values().firstOrNull { it.name == type.name }?.ordinal ?: 0

    /**
     * Shows the next saved timer and counts down to it each second; at zero the following timer
     * is taken, and the banner hides when none is left.
     */
    private fun loadTokenSaleTimer() {
        // Stops the previous ticker so a reload at zero does not leave two countdowns running.
        countdown?.dispose()
        viewLifecycleDisposables += loadTokenSellTimerUseCase.execute()
            .toMainThread()
            .subscribeIgnoringError { timer ->
                val time = timer.time
                // A timer without a time hides the banner, and no countdown starts.
                getView()?.showTokenSaleBanner(time != null, timer.percentage)
                if (time != null) {
                    // interval(0, 1s) ticks at once and then each second, and left is the
                    // milliseconds still to go. Example: a target 90 000 ms ahead shows 90 000,
                    // then about 89 000. Once left reaches 0 or less, the method reloads itself to
                    // fetch the next timer.
                    countdown = Flowable.interval(0, 1, TimeUnit.SECONDS)
                        .map { time - System.currentTimeMillis() }
                        .toMainThread()
                        .subscribeIgnoringError { left ->
                            if (left > 0) getView()?.updateTokenSaleCountdownTime(left) else loadTokenSaleTimer()
                        }
                    // Also added to the lifecycle disposables, so the ticker ends with the view as
                    // well as on reload.
                    viewLifecycleDisposables += countdown!!
                }
            }
    }

    /**
     * Loads every service's accounts from the server into the local database; the data holder
     * publishes them to the pages and the total.
     */
    private fun loadAccounts() {
        // The result is ignored because the data holder re-emits the accounts to the subscriber in
        // onInit; doOnEvent hides the pull-to-refresh spinner on both success and failure.
        viewLifecycleDisposables += accountsDataHolder.loadRemote()
            .toMainThread()
            .doOnEvent { _, _ -> getView()?.showRefreshProgress(false) }
            .subscribeIgnoringError { }
    }

    override fun onRefreshAccounts() {
        loadAccounts()
    }

    override fun onBalanceRefresh() {
        loadAccounts()
    }

    override fun onShowBalanceClick() {
        // The use case stores and applies the new flag itself, so nothing is done with the result
        // here.
        viewLifecycleDisposables += totalSumUseCase.toggleShowBalance().subscribeIgnoringError { }
    }

    override fun onBuyCryptoClick() {
        openScreen(ScreenId.BUY_CRYPTO)
    }

    override fun onSellCryptoClick() {
        openScreen(ScreenId.SELL_CRYPTO)
    }

    override fun onGetLoanClick() {
        openScreen(ScreenId.GET_LOAN, Bundle().apply { putString(TRANSACTION_URL, LOAN_URL) })
    }

    /**
     * Opens the transfer from the first active bank checking account to its savings account.
     */
    override fun onTransferClick() {
        // Only active BANK checking accounts qualify, and the lowest priority value wins. Example:
        // priorities 2 and 1 pick the account with 1. With none, nothing opens.
        val account = accountsDataHolder.accountsCache.orEmpty()
            .filter { it.service == QuaraNoServiceType.BANK && it.bankType == BankType.CHECKING && it.isActive == true }
            .minByOrNull { it.priority } ?: return
        // Both sides use that account's currency, so the transfer moves funds between checking and
        // savings in one currency.
        openScreen(ScreenId.TRANSFER_FUNDS, Bundle().apply {
            putSerializable(TRANSFER_FROM_ACCOUNT_CURRENCY, account.currencyType)
            putSerializable(TRANSFER_FROM_ACCOUNT_TYPE, BankType.CHECKING)
            putSerializable(TRANSFER_TO_ACCOUNT_CURRENCY, account.currencyType)
            putSerializable(TRANSFER_TO_ACCOUNT_TYPE, BankType.SAVING)
        })
    }

    override fun onCardClick() {
        openScreen(ScreenId.PRE_ORDER_CARD)
    }

    override fun onCardClose() {
        // The card hides only after the preference is saved; a failed save leaves it shown.
        viewLifecycleDisposables += generalRepository.setShouldShowPreOrderCard(false)
            .toMainThread()
            .subscribeIgnoringError { getView()?.showPreOrderCard(false) }
    }

    /**
     * The main screen selects its Exchange tab on this event.
     */
    override fun onTokenSaleClick() {
        eventNotifier.notify(NotifiedEvent(NotifierEventType.OPEN_EXCHANGE))
    }

    override fun onSecondStepBackClick() {
        // Back and Next on this step only emit events; whoever handles ONBOARDING_FIRST_STEP and
        // ONBOARDING_THIRD_STEP changes the page.
        eventNotifier.notify(NotifiedEvent(NotifierEventType.ONBOARDING_FIRST_STEP))
    }

    override fun onSecondStepNextClick() {
        eventNotifier.notify(NotifiedEvent(NotifierEventType.ONBOARDING_THIRD_STEP))
    }

    /**
     * The scanned text is the web session code; the client's details are shown for approval.
     */
    override fun onQrScanned(contents: String) {
        // The code is sent to fetch the client's details and also passed into the model, so a
        // later confirmation can send it back.
        viewLifecycleDisposables += authRepository.loadInfoForWebLogin(contents)
            .map(WebClientInfoFunction(contents))
            .toMainThread()
            .subscribeIgnoringError { getView()?.showAuthFromWebDialog(it) }
    }

    override fun onConfirmLoginFromWebClicked(model: WebClientInfoModel) {
        // The outcome is ignored, so the user gets no feedback on success or failure.
        viewLifecycleDisposables += authRepository.loginClientOnWeb(model.code).subscribeIgnoringError { }
    }

    /**
     * Shared navigation helper; without a view or navigator nothing opens.
     */
    private fun openScreen(screenId: ScreenId, bundle: Bundle? = null) {
        getView()?.navigator?.openScreen(
            screenId,
            bundle,
            ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
        )
    }
}
