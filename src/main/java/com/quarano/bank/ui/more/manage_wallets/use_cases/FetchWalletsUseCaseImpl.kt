/*
 * Builds the sorted wallet rows. Local accounts are read first, and the remote source is used only
 * when that list is empty. CHECKING accounts are then turned into rows and ordered with
 * WalletsComparator. The result is delivered through toMainThread, and on success or error the
 * view, if it is still alive, is told to hide its progress.
 */
package com.quarano.bank.ui.more.manage_wallets.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.Account
import com.quarano.bank.ui.more.manage_wallets.ManageWalletsView
import com.quarano.bank.ui.more.manage_wallets.WalletsComparator
import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletViewModel
import io.reactivex.Single
import java.lang.ref.WeakReference

class FetchWalletsUseCaseImpl(
    private val vRef: WeakReference<ManageWalletsView>
) : FetchWalletsUseCase {

    private val accountsDataHolder = AppManager.dataHolderManager.accountsDataHolder

    override fun fetch(): Single<List<ManageWalletViewModel>> {
        return accountsDataHolder.loadLocal()
            .flatMap { loadIfEmpty(it) }
            .flattenAsFlowable { it }
            .filter { it.bankType == BankType.CHECKING }
            .map { mapToViewModel(it) }
            .toList()
            .map { it.sortedWith(WalletsComparator()) }
            .toMainThread()
            .doOnEvent { _, _ -> vRef.get()?.showProgress(false) }
    }

    private fun loadIfEmpty(accounts: List<Account>): Single<List<Account>> {
        // An empty local list, not an error, is what triggers loadRemote.
        return accounts.takeIf { it.isEmpty() }
            ?.let { accountsDataHolder.loadRemote() }
            ?: Single.just(accounts)
    }

    private fun mapToViewModel(account: Account) =
        ManageWalletViewModel(
            currencyType = account.currencyType,
            isActive = account.isActive ?: false,
            priority = account.priority
        )
}
