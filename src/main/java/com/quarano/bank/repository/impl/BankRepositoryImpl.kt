/*
 * Implements the bank repository by handing each call to a remote bank API, a GraphQL API, local
 * account storage or preference stores, all reached through AppManager. Remote loads turn a
 * missing data payload into an empty list rather than an error. loadAccounts also saves a selected
 * currency before it emits its list. Status changes call the remote API for checking, then for
 * saving, and only then update the local database. Nothing is cached here: each call builds a
 * fresh Rx chain, and the work starts when that chain is subscribed.
 */
package com.quarano.bank.repository.impl

import com.quarano.bank.GetAccountsQuery
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.ActiveWalletStatus
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.Account
import com.quarano.bank.models.CurrencyInterestRate
import com.quarano.bank.models.serializable.SerializableTransaction
import com.quarano.bank.network.api.requests.ChangeActiveAccountStatusRequest
import com.quarano.bank.network.api.responses.SendTransactionResponse
import com.quarano.bank.repository.BankRepository
import com.quarano.bank.repository.mappers.GetAccountsQueryToAccountMapper
import com.quarano.bank.repository.mappers.GetAccountsQueryToAccountMapperImpl
import com.quarano.bank.ui.balance.use_case.TokenSellTimer
import io.reactivex.Completable
import io.reactivex.Single

class BankRepositoryImpl: BankRepository {

    /**
     * These lazy delegates read AppManager only when a method first needs a dependency, not when
     * the repository is constructed.
     */
    private val accountDatabaseModule by lazy { AppManager.databaseManager.accountsDatabaseModule }
    private val userPreferences by lazy { AppManager.preferencesManager.userPreferences }
    private val appPreferences by lazy { AppManager.preferencesManager.appPreferences }
    private val bankApi by lazy { AppManager.apiManager.bankApi }
    private val graphQLApi by lazy { AppManager.apiManager.graphQlApi }
    private val accountsMapper: GetAccountsQueryToAccountMapper =
        GetAccountsQueryToAccountMapperImpl()

    override fun isBalanceVisible(): Single<Boolean> = userPreferences.isBalanceVisible()

    override fun setBalanceVisible(isVisible: Boolean): Completable =
        userPreferences.setBalanceVisible(isVisible)

    /**
     * The currency write runs before the list is emitted, so subscribers see the accounts only
     * after the preference is saved, and a failed write fails the whole Single.
     */
    override fun loadAccounts(): Single<List<Account>> =
        bankApi
            .loadAccounts()
            .map {
                // A null data payload becomes an empty list. The flatMap below then finds no first
                // account and stores an empty string as the selected currency.
                it.data?.getAttributes() ?: listOf()
            }
            .flatMap {
                // The user currency of the first account becomes the selected currency
                userPreferences.setSelectedCurrency(
                    currency = it.firstOrNull()?.userCurrency?.symbol ?: ""
                ).toSingleDefault(it)
            }

    /**
     * The address argument is sent as the accountId parameter. A null filter is passed through
     * unchanged for the API to handle.
     */
    override fun loadTransactionHistory(
        page: Int,
        address: String,
        currencyId: String?,
        dateFrom: String?,
        dateTo: String?,
        types: Array<String>?
    ): Single<List<SerializableTransaction>> =
        bankApi.loadTransactions(
            page = page,
            accountId = address,
            currencyId = currencyId,
            dateFrom = dateFrom,
            dateTo = dateTo,
            types = types
        )
        .map { it.data ?: listOf() }

    /**
     * andThen subscribes each step only after the previous one completes. The order is therefore
     * checking, then saving, then the local active flag. An error at any step stops the remaining
     * steps.
     */
    override fun changeActiveAccountStatus(
        currencyType: CurrencyType,
        status: ActiveWalletStatus
    ): Completable =
        bankApi
            .changeActiveAccountStatus(
                ChangeActiveAccountStatusRequest(
                    status = status.value,
                    id = currencyType.id,
                    bankType = BankType.CHECKING.value
                )
            )
            .andThen(
                bankApi.changeActiveAccountStatus(
                    ChangeActiveAccountStatusRequest(
                        status = status.value,
                        id = currencyType.id,
                        bankType = BankType.SAVING.value
                    )
                )
            )
            .andThen(accountDatabaseModule.updateActiveForCurrency(currencyType, status.isActive))

    override fun updateCurrencyOrder(currencyType: CurrencyType, order: Int): Completable =
        accountDatabaseModule.updateOrder(currencyType, order)

    /**
     * A null priority falls back to the account's own priority, so saving with null keeps the
     * stored ordering value.
     */
    override fun saveAccount(account: Account, priority: Int?): Completable =
        accountDatabaseModule.save(account, priority ?: account.priority)

    override fun getLocalAccounts(): Single<List<Account>> = accountDatabaseModule.getAll()

    override fun getLocalAccount(id: String): Single<Account> = accountDatabaseModule.get(id)

    override fun loadInterestRates(): Single<List<CurrencyInterestRate>> =
        bankApi
            .loadInterestRates()
            .map { it.data?.attrs ?: listOf() }

    /**
     * The criteria is fixed to "address", so accountTo is sent as an address.
     */
    override fun sendTransaction(
        amount: String,
        accountTo: String,
        accountFrom: String
    ): Single<SendTransactionResponse> =
        bankApi.sendTransaction(
            amount = amount,
            criteria = "address",
            accountTo = accountTo,
            accountFrom = accountFrom
        )

    /**
     * This overload is the same as the one above, plus a destinationTag forwarded to the API.
     */
    override fun sendTransaction(
        amount: String,
        accountTo: String,
        accountFrom: String,
        destinationTag: String
    ): Single<SendTransactionResponse> =
        bankApi.sendTransaction(
            amount = amount,
            criteria = "address",
            accountTo = accountTo,
            accountFrom = accountFrom,
            destinationTag = destinationTag
        )

    /**
     * Sends only the action id. No amount or accounts are given here.
     */
    override fun sendTransaction(actionId: String): Single<SendTransactionResponse> =
        bankApi.sendTransaction(
            actionId = actionId
        )

    override fun saveTokenSellTimers(tokenSellTimers: List<TokenSellTimer>): Completable =
        appPreferences.saveTokenSellTimers(tokenSellTimers)

    override fun loadTokenSellTimers(): Single<List<TokenSellTimer>> =
        appPreferences.getTokenSellTimers()

    override fun loadAllServicesAccounts(): Single<List<Account>> =
        graphQLApi
            .query(
                query = GetAccountsQuery()
            ).map {
                // A null element, or one whose asBankAccount is null, throws inside map. The
                // Single then fails instead of skipping that entry. The wallet and exchange lists
                // below follow the same rule.
                val bankAccounts = it.bank?.map { account ->
                    accountsMapper.mapTo(account?.asBankAccount!!)
                } ?: listOf()

                val walletAccounts = it.wallet?.map { account ->
                    accountsMapper.mapTo(account?.asWalletAccount!!)
                } ?: listOf()

                val exchangeAccounts = it.exchange?.map { account ->
                    accountsMapper.mapTo(account?.asExchangeAccount!!)
                } ?: listOf()

                // The result lists bank accounts first, then wallet accounts, then exchange
                // accounts. Any absent group adds nothing.
                return@map arrayListOf<Account>().apply {
                    addAll(bankAccounts)
                    addAll(walletAccounts)
                    addAll(exchangeAccounts)
                }
            }

}
