/*
 * Tracks whether the balance is shown and gives the balance view the total of active accounts in
 * the selected currency. toggleShowBalance reads the stored visibility flag, writes its negation
 * and emits the new value on the main thread. On success it starts a refresh that re-reads the
 * flag and currency and shows the total or hides the balance, then broadcasts SHOW_BALANCE_CHANGED
 * with the new value. The refresh subscription goes into the shared CompositeDisposable so its
 * owner can cancel it, and the view is held weakly, so a collected view simply gets no call.
 */
package com.quarano.bank.ui.balance.use_case

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.orZero
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.Account
import com.quarano.bank.repository.AuthRepository
import com.quarano.bank.repository.BankRepository
import com.quarano.bank.ui.balance.BalanceView
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.lang.ref.WeakReference

class TotalSumUseCaseImpl(
    private val vRef: WeakReference<BalanceView>,
    private val disposables: CompositeDisposable
) : TotalSumUseCase {

    private val bankRepository: BankRepository = AppManager.repositoryManager.bankRepository
    private val authRepository: AuthRepository = AppManager.repositoryManager.authRepository
    private val accountsDataHolder: AccountsDataHolder = AppManager.dataHolderManager.accountsDataHolder
    /**
     * Cached copy of the flag, false until a refresh completes; isBalanceVisible() returns this
     * cache, not the repository value.
     */
    private var isBalanceVisible = false
    private val eventNotifier: EventNotifier = AppManager.eventNotifier

    override fun isBalanceVisible(): Boolean {
        return isBalanceVisible
    }

    fun setBalanceVisible(balanceVisible: Boolean) {
        isBalanceVisible = balanceVisible
    }

    override fun toggleShowBalance(): Single<Boolean> {
        // toSingleDefault emits only after the write completes, so a stored true becomes a written
        // and emitted false.
        return bankRepository.isBalanceVisible().flatMap { visible ->
            bankRepository.setBalanceVisible(!visible).toSingleDefault(!visible)
        }.toMainThread()
            .doOnSuccess { checkIfNeedUpdateTotalSum() }
            .doOnSuccess { eventNotifier.notify(NotifiedEvent(NotifierEventType.SHOW_BALANCE_CHANGED, it)) }
    }


    private fun checkIfNeedUpdateTotalSum() {
        disposables += bankRepository.isBalanceVisible()
            .flatMap { balanceVisible ->
                authRepository.loadSelectedCurrency()
                    .map {
                        Pair(
                            balanceVisible,
                            it
                        )
                    }
            }
            .toMainThread()
            .subscribeIgnoringError { (balanceVisible, selectedCurrency) ->
                setBalanceVisible(balanceVisible)
                // A null or empty accounts cache hides the balance even when visibility is on.
                if (balanceVisible && accountsDataHolder.accountsCache != null && accountsDataHolder.accountsCache!!.isNotEmpty()) {
                    vRef.get()?.showBalance(calculateTotalSum(accountsDataHolder.accountsCache!!), selectedCurrency)
                } else {
                    vRef.get()?.hideBalance()
                }
            }
    }

    /**
     * Adds userCurrency.value of accounts whose isActive is exactly true, so a null isActive
     * counts as inactive and a missing value adds zero; accounts worth 10.5 active, 3 inactive and
     * a null value active give 10.5, and an empty list gives 0.0.
     */
    fun calculateTotalSum(accounts: List<Account>): Double {
        var sum = 0.0
        accounts.forEach {
            if (it.isActive == true) {
                sum += it.userCurrency?.value?.toDouble().orZero()
            }
        }
        return sum
    }
}
