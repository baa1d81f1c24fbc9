/*
 * Runs the wallet-management list. The wallets are loaded once and kept in wallets, and that list
 * is filtered again on every search change. showWallets passes the list through
 * AccountsListFunction and AccountsSearchPredicate, then hands the result to the view. Toggling a
 * wallet flips its active flag in both the accounts data holder and the view. A new position is
 * passed on to the change-order use case.
 */
package com.quarano.bank.ui.more.manage_wallets

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletViewModel
import com.quarano.bank.ui.more.manage_wallets.use_cases.ChangeOrderUseCase
import com.quarano.bank.ui.more.manage_wallets.use_cases.ChangeOrderUseCaseImpl
import com.quarano.bank.ui.more.manage_wallets.use_cases.FetchWalletsUseCaseImpl
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import java.lang.ref.WeakReference

class ManageWalletsPresenterImpl : BasePresenterImpl<ManageWalletsView>(), ManageWalletsPresenter {

    private val accountsDataHolder: AccountsDataHolder = AppManager.dataHolderManager.accountsDataHolder
    private val changeOrderUseCase: ChangeOrderUseCase = ChangeOrderUseCaseImpl()

    /**
     * Every loaded wallet; the search shows a filtered part of it.
     */
    private var wallets: List<ManageWalletViewModel> = emptyList()

    override fun onInit(view: ManageWalletsView) {
        view.showProgress(true)
        viewLifecycleDisposables += FetchWalletsUseCaseImpl(WeakReference(view)).fetch()
            .subscribeIgnoringError {
                wallets = it
                // The first list is filtered by the text already in the search field, so a query
                // typed before the load ends still applies.
                showWallets(getView()?.walletText.orEmpty())
            }
        viewLifecycleDisposables += view.walletChangeFlowable
            .subscribeIgnoringError { showWallets(it) }
    }

    private fun showWallets(searchText: String) {
        // Single.just takes the wallets as they are now, so a search made before the load ends
        // filters an empty list. Each call adds another disposable.
        viewLifecycleDisposables += Single.just(wallets)
            .flattenAsFlowable(AccountsListFunction)
            .filter(AccountsSearchPredicate(searchText))
            .toList()
            .subscribeIgnoringError { getView()?.updateWallets(it) }
    }

    override fun onItemSelected(model: ManageWalletViewModel) {
        // The new state is the opposite of the model's flag; e.g. an active wallet becomes
        // inactive. The store and the row get the same value.
        val isActive = !model.isActive
        accountsDataHolder.updateActiveStatus(model.currencyType, isActive)
        getView()?.updateAccountActive(model.currencyType, isActive)
    }

    override fun onOrderChanged(item: ManageWalletViewModel, order: Int) {
        changeOrderUseCase.orderChanged(item.currencyType, order)
    }
}
