/*
 * Shows one summary row per service (bank, wallet, exchange), built from the accounts data holder.
 * onInit first draws from the holder's cache, if one exists, and then redraws on each full list or
 * change the holder emits. Each row comes from the mapper, given only that service's accounts. A
 * click on a row is sent out as a notifier event carrying the service type.
 */
package com.quarano.bank.ui.balance.inner.summary

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.Account
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.balance.inner.summary.mapper.AccountToBalanceServiceTypeItemMapper
import com.quarano.bank.ui.balance.inner.summary.mapper.AccountToBalanceServiceTypeItemMapperImpl
import com.quarano.bank.ui.base.BasePresenterImpl
import io.reactivex.Flowable
import io.reactivex.rxkotlin.plusAssign

class BalanceSummaryPresenterImpl : BasePresenterImpl<BalanceSummaryView>(), BalanceSummaryPresenter {

    private val accountsDataHolder: AccountsDataHolder = AppManager.dataHolderManager.accountsDataHolder
    private val eventNotifier: EventNotifier = AppManager.eventNotifier
    /**
     * Turns a service type and its account list into one summary row.
     */
    private val mapper: AccountToBalanceServiceTypeItemMapper = AccountToBalanceServiceTypeItemMapperImpl()

    /**
     * A change may carry one service only, so the rows are always rebuilt from the full cache.
     */
    override fun onInit(view: BalanceSummaryView) {
        // Draws the rows at once from a cache already filled by earlier loads; with no cache the
        // page waits for the first emission.
        accountsDataHolder.accountsCache?.let { setItems(it) }
        // If the cache is still null when something is emitted, the emitted list itself is used
        // for the rows.
        viewLifecycleDisposables += Flowable.merge(accountsDataHolder.accountsFlowable, accountsDataHolder.accountsChangesFlowable)
            .toMainThread()
            .subscribeIgnoringError { setItems(accountsDataHolder.accountsCache ?: it) }
    }

    /**
     * One row per service, in tab order, with the sum of that service's accounts.
     */
    private fun setItems(accounts: List<Account>) {
        // The order of the fixed list is the order of the rows. A service with no accounts still
        // gets a row, and the mapper is given an empty list for it.
        getView()?.setServiceItems(
            listOf(QuaraNoServiceType.BANK, QuaraNoServiceType.WALLET, QuaraNoServiceType.EXCHANGE)
                .map { type -> mapper.mapTo(type, accounts.filter { it.service == type }) }
                .toMutableList()
        )
    }

    /**
     * The balance screen scrolls its pager to the tab of this service.
     */
    override fun onServiceTypeClick(type: QuaraNoServiceType) {
        // The service type travels as the event's payload.
        eventNotifier.notify(NotifiedEvent(NotifierEventType.BALANCE_SERVICE_SELECTED, type))
    }
}
