/*
 * Turns stored account records into the send screen's list. Local loads, remote loads and each
 * emission of the data holder's change stream all go through one pipeline. It keeps active bank
 * accounts, maps them to view models, sorts them and inserts section headers. It then delivers on
 * the main thread and switches off the view's progress indicators. The view is held only weakly,
 * so once it is gone the progress calls are skipped and header titles come out empty.
 */
package com.quarano.bank.ui.send.use_cases

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.orZero
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.Account
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.send.SendView
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import com.quarano.bank.ui.send.adapter.SendHolderType
import com.quarano.bank.ui.send.adapter.SendItemViewModel
import com.quarano.bank.ui.send.adapter.SendTitleViewModel

import io.reactivex.Flowable
import io.reactivex.Single

import java.lang.ref.WeakReference

class SendFetchUseCaseImpl
(
    private val vRef: WeakReference<SendView>
) : SendFetchUseCase {

    // Resolved once from the global AppManager when the use case is built, so the data-holder
    // manager must already be set up by then.
    private val accountsDataHolder: AccountsDataHolder = AppManager.dataHolderManager.accountsDataHolder

    override fun fetchLocal(): Single<List<SendItemViewModel>> {
        return accountsDataHolder.loadLocal()
            .flatMap { handleLoadedAccounts(it) }
    }

    override fun fetchRemote(): Single<List<SendItemViewModel>> {
        return accountsDataHolder.loadRemote()
            .flatMap { handleLoadedAccounts(it) }
    }

    override fun subscribeForAccountsChanges(): Flowable<List<SendItemViewModel>> {
        // Every list the holder emits is rebuilt in full; nothing from earlier emissions is
        // reused.
        return accountsDataHolder.accountsChangesFlowable
            .flatMapSingle { handleLoadedAccounts(it) }
    }

    // Only active bank-service accounts are kept (a null flag drops the account), since the
    // changes stream carries every service's. They are sorted before headers are added, because
    // grouping keeps the sorted order.
    private fun handleLoadedAccounts(accounts: List<Account>): Single<List<SendItemViewModel>> {
        // doOnEvent runs on both success and error, so the progress and refresh indicators are
        // cleared however the load ends; on the change stream this happens for each emission.
        return Single.just(accounts)
            .flattenAsFlowable { it }
            .filter { it.isActive == true && it.service == QuaraNoServiceType.BANK }
            .map { mapToAccountModel(it) }
            .toList()
            .map { models -> models.sortedWith(SendAccountsComparator()) }
            .map { models -> addHeaders(models) }
            .toMainThread()
            .doOnEvent { _, _ -> vRef.get()?.showProgress(false) }
            .doOnEvent { _, _ -> vRef.get()?.showRefreshProgress(false) }
    }

    // Missing text fields become empty strings and a missing bank type becomes CHECKING, so such
    // an account still appears under the checking header.
    private fun mapToAccountModel(account: Account): SendItemViewModel {
        return SendItemViewModel(
            holderType = SendHolderType.ACCOUNT,
            accountModel = SendAccountViewModel(
                id = account.id,
                currencyType = account.currencyType,
                `yield` = account.interest ?: "",
                minDeposit = account.currency?.deposit ?: "",
                value = account.balance.toDouble(),
                approximateValue = account.userCurrency?.value?.toDouble().orZero(),
                short = account.currency?.short ?: "",
                bankType = account.bankType ?: BankType.CHECKING,
                address = account.address ?: "",
                priority = account.priority,
                fee = account.fee.toDouble(),
                rate = account.userCurrency?.rate,
                feeCurrencyType = account.feeCurrencyType,
                hasTag = account.currency?.hasTag ?: false,
                fiatCurrencyType = account.userCurrency?.symbol ?: "",
            )
        )
    }

    // Builds checking header, checking accounts, saving header, saving accounts, keeping the
    // sorted order within each group; accounts of any other bank type are dropped. Example: two
    // checking and no saving accounts give [checking header, c1, c2].
    private fun addHeaders(models: List<SendItemViewModel>): List<SendItemViewModel> {
        val list = mutableListOf<SendItemViewModel>()
        val checking = models.filter { it.accountModel?.bankType == BankType.CHECKING }
        if (checking.isNotEmpty()) {
            list.add(SendItemViewModel(
                holderType = SendHolderType.CHECKING,
                titleModel = SendTitleViewModel(title = getString(R.string.checking_accounts))
            ))
        }
        list.addAll(checking)

        val saving = models.filter { it.accountModel?.bankType == BankType.SAVING }
        if (saving.isNotEmpty()) {
            list.add(SendItemViewModel(
                holderType = SendHolderType.SAVING,
                titleModel = SendTitleViewModel(title = getString(R.string.saving_accounts))
            ))
        }
        list.addAll(saving)

        return list
    }

    // Falls back to an empty string when the view has been released or has no context.
    private fun getString(stringId: Int): String {
        return vRef.get()
            ?.viewContext
            ?.resources
            ?.getString(stringId)
            .orEmpty()
    }
}
