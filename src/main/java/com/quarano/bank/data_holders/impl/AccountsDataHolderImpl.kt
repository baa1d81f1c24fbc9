/*
 * Keeps an in-memory account list in step with the bank repository. Loads replace accountsCache,
 * publish the whole list on accountsFlowable, and return only the requested service's accounts.
 * Status toggles and sent transactions patch the cache locally and publish it on
 * accountsChangesFlowable. startSync runs remote loads on a timer until stopSync.
 */
package com.quarano.bank.data_holders.impl

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.ActiveWalletStatus
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.subscribeIgnoringResult
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.Account
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.models.serializable.SerializableAccount
import com.quarano.bank.network.api.responses.SendTransactionResponse
import com.quarano.bank.repository.BankRepository
import com.quarano.bank.utils.NumberUtils
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class AccountsDataHolderImpl : AccountsDataHolder {
    private val bankRepository: BankRepository = AppManager.repositoryManager.bankRepository

    /**
     * PublishProcessor delivers only to current subscribers, and offer drops the list for a
     * subscriber with no outstanding demand.
     */
    override val accountsFlowable: PublishProcessor<List<Account>> = PublishProcessor.create()
    override val accountsChangesFlowable: PublishProcessor<List<Account>> =
        PublishProcessor.create()
    /**
     * Every update assigns a new list rather than editing the old one.
     */
    @Volatile
    override var accountsCache: List<Account>? = null
    /**
     * Holds at most one pending status request per currency; a newer toggle disposes the older
     * one.
     */
    private val activeUpdatesMap = ConcurrentHashMap<CurrencyType, Disposable>()
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * The cache and accountsFlowable receive the accounts of all services; only the returned list
     * is filtered, so a BANK load still caches accounts of other services.
     */
    override fun loadLocal(serviceType: QuaraNoServiceType): Single<List<Account>> {
        return bankRepository.getLocalAccounts()
            .doOnSuccess { accountsCache = it }
            .doOnSuccess { accountsFlowable.offer(accountsCache) }
            .flattenAsFlowable { it }
            .filter { it.service == serviceType }
            .toList()
    }

    /**
     * Each fetched account is saved and then read back, so the cache holds the stored versions.
     * flatMapSingle can finish out of order, so the list order may differ from the server's.
     */
    override fun loadRemote(serviceType: QuaraNoServiceType): Single<List<Account>> {
        return bankRepository.loadAllServicesAccounts()
            .flattenAsFlowable { it }
            .flatMapSingle { account: Account -> update(account) }
            .toList()
            .doOnSuccess { accountsCache = it }
            .doOnSuccess { accountsFlowable.offer(accountsCache) }
            .flattenAsFlowable { it }
            .filter { it.service == serviceType }
            .toList()
    }

    /**
     * If reading the local copy fails, the account is saved with the server's priority; otherwise
     * the stored priority is kept. A failed save also falls back to this path.
     */
    private fun update(account: Account): Single<Account> {
        return bankRepository.getLocalAccount(account.id)
            .flatMap { localAccount -> save(account, localAccount.priority) }
            .onErrorResumeNext { save(account, account.priority) }
    }

    private fun save(account: Account, priority: Int): Single<Account> {
        return bankRepository.saveAccount(account, priority)
            .andThen(bankRepository.getLocalAccount(account.id))
    }

    override fun updateActiveStatus(currency: CurrencyType, isActive: Boolean) {
        // Disposing the older request stops its completion from writing an outdated state into the
        // cache.
        if (activeUpdatesMap[currency] != null && !activeUpdatesMap[currency]!!.isDisposed) {
            activeUpdatesMap[currency]?.dispose()
            activeUpdatesMap.remove(currency)
        }
        val status = ActiveWalletStatus.getValue(isActive)
        activeUpdatesMap[currency] = bankRepository.changeActiveAccountStatus(currency, status)
            .doOnEvent { activeUpdatesMap.remove(currency) }
            .doOnComplete { updateActiveAccount(currency, isActive) }
            .subscribeIgnoringResult()
    }

    /**
     * Swaps each account of that currency for an updated copy; does nothing while no list is
     * cached.
     */
    private fun updateActiveAccount(currencyType: CurrencyType, isActive: Boolean) {
        accountsCache?.let {
            val items = mutableListOf<Account>()
            it.forEach { item ->
                var current = item
                if (item.currencyType == currencyType) {
                    current = SerializableAccount()
                        .update(item, isActive)
                }
                items.add(current)
            }
            accountsCache = items
            accountsChangesFlowable.offer(accountsCache)
        }
    }

    /**
     * The first load runs after 10 s and then one runs every 60 s; loads use the default BANK
     * service, and a slow load can overlap the next one.
     */
    private fun startPeriodicallySync() {
        val source = Flowable.interval(
            10,
            60,
            TimeUnit.SECONDS
        ).flatMapSingle { this.loadRemote() }
        disposables += source.toMainThread().subscribeIgnoringError { items ->
            accountsChangesFlowable.offer(items)
        }
    }

    override fun startSync() {
        startPeriodicallySync()
    }

    /**
     * clear disposes the timers but keeps the composite usable, so startSync can run again.
     */
    override fun stopSync() {
        disposables.clear()
    }

    override fun sendTransaction(
        amount: Double,
        accountTo: String,
        accountFrom: String,
        fee: Double,
        destinationTag: String?
    ): Single<SendTransactionResponse> {
        return (if (destinationTag.isNullOrBlank()) {
            // The fee is not sent; it is used only for the local balance update.
            bankRepository.sendTransaction(NumberUtils().formatForSend(amount), accountTo, accountFrom)
        } else bankRepository.sendTransaction(
            NumberUtils().formatForSend(amount),
            accountTo,
            accountFrom,
            destinationTag
        ))
            .doOnSuccess {
                // Only a response without an actionId updates the cache immediately; otherwise the
                // cache is left as is.
                if (it.actionId == null) {
                    handleTransactionSent(amount, fee, accountFrom)
                }
            }
    }

    /**
     * When no cache exists, an empty list is stored and published.
     */
    private fun handleTransactionSent(amount: Double, fee: Double, accountFrom: String) {
        val items = mutableListOf<Account>()
        accountsCache?.forEach { item ->
            var current = item
            if (item.id == accountFrom) {
                current =
                    SerializableAccount().update(item, amount, fee)
            }
            items.add(current)
        }
        accountsCache = items
        accountsChangesFlowable.offer(accountsCache)
    }
}
