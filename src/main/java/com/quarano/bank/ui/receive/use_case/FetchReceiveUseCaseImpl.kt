/*
 * Builds the receive screen's account list from locally stored accounts: only active checking
 * accounts are kept, each is mapped to an AccountItem, and the list is sorted by priority and
 * delivered on the main thread.
 */
package com.quarano.bank.ui.receive.use_case

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.Account
import com.quarano.bank.ui.receive.ReceiveView
import com.quarano.bank.ui.receive.adapter.AccountItem
import io.reactivex.Single
import java.lang.ref.WeakReference

class FetchReceiveUseCaseImpl(private val vRef: WeakReference<ReceiveView>) : FetchReceiveUseCase {

    private val accountsDataHolder: AccountsDataHolder = AppManager.dataHolderManager.accountsDataHolder

    override fun fetchLocal(): Single<List<AccountItem>> {
        return accountsDataHolder.loadLocal()
            .flattenAsFlowable { it }
            .filter { it.bankType == BankType.CHECKING && it.isActive == true }
            .map { mapToViewModel(it) }
            .toList()
            .map { it.sortedWith(ReceiveAccountsComparator()) }
            .toMainThread()
            .doOnEvent { _, _ ->
                vRef.get()?.showProgress(false)
            }
    }

    /**
     * A missing address becomes an empty string.
     */
    private fun mapToViewModel(account: Account) = AccountItem(
        currencyType = account.currencyType,
        address = account.address ?: "",
        priority = account.priority,
        hasTag = account.currency?.hasTag,
        tag = account.tag,
        deposit = account.currency?.deposit
    )
}
