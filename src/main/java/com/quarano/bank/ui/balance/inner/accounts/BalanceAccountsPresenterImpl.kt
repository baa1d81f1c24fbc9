/*
 * Presents one page of the balance screen: the account rows of a single service and bank type,
 * both read from the view in onInit. Rows come first from the locally loaded accounts, then from
 * each full list or change the accounts data holder emits; every list passes through
 * BalanceAccountsMapItems and BalanceAccountsSubscribeAccountsChanges, which is handed this
 * presenter, and the result replaces the view's items. expandedAccountId is the state shared
 * between row clicks and row mapping. Copy, history, transfer and onboarding clicks become
 * clipboard, navigation or notifier calls.
 */
package com.quarano.bank.ui.balance.inner.accounts

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.common.ACCOUNT_ID
import com.quarano.bank.common.BANK_TYPE
import com.quarano.bank.common.CURRENCY_ADDRESS
import com.quarano.bank.common.CURRENCY_TYPE
import com.quarano.bank.common.FEE_CURRENCY_TYPE
import com.quarano.bank.common.TRANSFER_FROM_ACCOUNT_CURRENCY
import com.quarano.bank.common.TRANSFER_FROM_ACCOUNT_TYPE
import com.quarano.bank.common.TRANSFER_TO_ACCOUNT_CURRENCY
import com.quarano.bank.common.TRANSFER_TO_ACCOUNT_TYPE
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.orZero
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.Account
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.repository.BankRepository
import com.quarano.bank.ui.balance.inner.accounts.adapter.BalanceAccountViewModel
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.ui.receive.use_case.CopyToClipboardUseCase
import com.quarano.bank.ui.receive.use_case.CopyToClipboardUseCaseImpl
import com.quarano.bank.utils.NumberUtils
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import java.util.Locale

class BalanceAccountsPresenterImpl : BasePresenterImpl<BalanceAccountsView>(), BalanceAccountsPresenter {

    val bankRepository: BankRepository = AppManager.repositoryManager.bankRepository
    private val accountsDataHolder: AccountsDataHolder = AppManager.dataHolderManager.accountsDataHolder
    private val eventNotifier: EventNotifier = AppManager.eventNotifier
    private val copyToClipboardUseCase: CopyToClipboardUseCase = CopyToClipboardUseCaseImpl()
    private val numberUtils = NumberUtils()

    /**
     * Defaults only; onInit overwrites both from the view before any subscription starts, and
     * mapItems filters by them, so a list built before onInit would use these values.
     */
    private var bankType = BankType.CHECKING
    private var serviceType = QuaraNoServiceType.BANK

    /**
     * Kept so a reloaded list keeps the open row open.
     */
    private var expandedAccountId: String? = null

    override fun onInit(view: BalanceAccountsView) {
        bankType = view.bankType
        serviceType = view.serviceType
        // The first rows come from the local store, so the page fills without waiting for the data
        // holder's streams.
        viewLifecycleDisposables += accountsDataHolder.loadLocal(serviceType)
            .map(BalanceAccountsMapItems)
            .flatMap(BalanceAccountsSubscribeAccountsChanges(this))
            .toMainThread()
            .subscribeIgnoringError { getView()?.setItems(it) }
        // Both the full account lists and the change events rebuild the rows the same way.
        // flatMapSingle is used here where the local load above uses flatMap.
        viewLifecycleDisposables += Flowable.merge(accountsDataHolder.accountsFlowable, accountsDataHolder.accountsChangesFlowable)
            .map(BalanceAccountsMapItems)
            .flatMapSingle(BalanceAccountsSubscribeAccountsChanges(this))
            .toMainThread()
            .subscribeIgnoringError { getView()?.setItems(it) }
        // Toggling balance visibility only updates the shown rows; the list is not rebuilt for it.
        viewLifecycleDisposables += eventNotifier.subscribeForEvent(NotifierEventType.SHOW_BALANCE_CHANGED)
            .map(BalanceShownChangedMapper)
            .toMainThread()
            .subscribeIgnoringError { getView()?.updateBalanceShown(it) }
        // Only the bank checking page listens for the first onboarding step, so pages of other
        // services or the savings page ignore it.
        if (serviceType == QuaraNoServiceType.BANK && bankType == BankType.CHECKING) {
            viewLifecycleDisposables += eventNotifier.subscribeForEvent(NotifierEventType.ONBOARDING_FIRST_STEP)
                .toMainThread()
                .subscribeIgnoringError { getView()?.showFirstOnBoardingStep() }
        }
    }

    /**
     * The page's accounts (its service and bank type; accounts switched off are left out), ordered
     * by bank type, then priority.
     */
    fun mapItems(accounts: List<Account>, balanceVisible: Boolean): Single<List<BalanceAccountViewModel>> =
        Single.fromCallable {
            // A missing bank type counts as checking, and only an explicit false for isActive
            // hides an account. So an account with a null isActive is listed, yet mapToViewModel
            // marks its row inactive, because there only true counts.
            accounts.filter { it.service == serviceType && (it.bankType ?: BankType.CHECKING) == bankType && it.isActive != false }
                .map { mapToViewModel(it, balanceVisible) }
                .sortedWith(AccountsComparator())
        }

    private fun mapToViewModel(account: Account, balanceVisible: Boolean) = BalanceAccountViewModel(
        id = account.id,
        currencyType = account.currencyType,
        yield = account.interest.orEmpty(),
        minDeposit = account.currency?.deposit.orEmpty(),
        value = account.balance.toDoubleOrNull().orZero(),
        approximateValue = account.userCurrency?.value?.toDoubleOrNull().orZero(),
        short = account.currency?.short.orEmpty(),
        bankType = account.bankType ?: BankType.CHECKING,
        address = account.address.orEmpty(),
        priority = account.priority,
        isActive = account.isActive == true,
        feeCurrency = account.feeCurrencyType,
        trend = account.currency?.trend.orZero(),
        trendValue = account.currency?.trendUsd,
        // The row adds the sign from trend itself.
        trendPercentage = account.currency?.trendPercentage?.removePrefix("-"),
        rate = account.currency?.rate?.toString(),
        balanceShown = balanceVisible,
        isExpanded = account.id == expandedAccountId,
        currentInterest = account.currentInterest.orEmpty(),
        currencyFiatType = account.userCurrency?.symbol.orEmpty().uppercase(Locale.getDefault()),
        userCurrencyRate = numberUtils.formatNumberUsd(account.userCurrency?.rate.orZero())
    )

    override fun onAccountClick(account: BalanceAccountViewModel, expanded: Boolean) {
        // Collapsing any row clears the stored id, even when another id was stored, so at most one
        // row is remembered as open.
        expandedAccountId = if (expanded) account.id else null
        getView()?.setExpandedAccount(account.id, expanded)
    }

    override fun onCopyClick(account: BalanceAccountViewModel) {
        // The address is copied under the currency's title. The activity passed on may be null
        // when no view is attached.
        copyToClipboardUseCase.execute(getView()?.activity, account.currencyType.title, account.address)
    }

    override fun onHistoryClick(account: BalanceAccountViewModel) {
        // The history screen gets enough to identify the account without loading it again: its id,
        // bank type, currency, address and fee currency.
        openScreen(ScreenId.TRANSACTION_HISTORY, Bundle().apply {
            putString(ACCOUNT_ID, account.id)
            putSerializable(BANK_TYPE, account.bankType)
            putSerializable(CURRENCY_TYPE, account.currencyType)
            putString(CURRENCY_ADDRESS, account.address)
            putSerializable(FEE_CURRENCY_TYPE, account.feeCurrency)
        })
    }

    /**
     * Moves funds of this currency between the bank's checking and savings accounts, from this
     * row's type to the other.
     */
    override fun onTransferClick(account: BalanceAccountViewModel) {
        openScreen(ScreenId.TRANSFER_FUNDS, Bundle().apply {
            putSerializable(TRANSFER_FROM_ACCOUNT_CURRENCY, account.currencyType)
            putSerializable(TRANSFER_FROM_ACCOUNT_TYPE, account.bankType)
            putSerializable(TRANSFER_TO_ACCOUNT_CURRENCY, account.currencyType)
            // Any type other than CHECKING maps to CHECKING, so a SAVING row transfers into
            // checking and a checking row into savings.
            putSerializable(TRANSFER_TO_ACCOUNT_TYPE, if (account.bankType == BankType.CHECKING) BankType.SAVING else BankType.CHECKING)
        })
    }

    override fun onFirstStepNextClick() {
        // Only raises the next onboarding event; which screen reacts is up to its listeners.
        eventNotifier.notify(NotifiedEvent(NotifierEventType.ONBOARDING_SECOND_STEP))
    }

    private fun openScreen(screenId: ScreenId, bundle: Bundle) {
        // Navigation is skipped silently when neither a view nor its navigator is present.
        getView()?.navigator?.openScreen(
            screenId,
            bundle,
            ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
        )
    }
}
