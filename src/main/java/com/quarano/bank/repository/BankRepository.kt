/*
 * Declares the wallet contract: loading remote and local accounts, saving them with an optional
 * priority, reordering and toggling currencies, a balance-visibility flag, token sell timers,
 * filtered transaction history, interest rates and outgoing transfers. Results come back as a
 * Single value or a bare Completable.
 */
package com.quarano.bank.repository

import com.quarano.bank.common.enums.ActiveWalletStatus
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.Account
import com.quarano.bank.models.CurrencyInterestRate
import com.quarano.bank.models.serializable.SerializableTransaction
import com.quarano.bank.network.api.responses.SendTransactionResponse
import com.quarano.bank.ui.balance.use_case.TokenSellTimer

import io.reactivex.Completable
import io.reactivex.Single

interface BankRepository {

    fun loadAccounts(): Single<List<Account>>

    fun loadAllServicesAccounts(): Single<List<Account>>

    fun getLocalAccounts(): Single<List<Account>>

    fun getLocalAccount(id: String): Single<Account>

    /**
     * The null default applies through the interface, and overriding implementations cannot
     * declare their own default, so callers that omit priority always pass null.
     */
    fun saveAccount(account: Account, priority: Int? = null): Completable

    fun updateCurrencyOrder(currencyType: CurrencyType, order: Int): Completable

    fun changeActiveAccountStatus(currencyType: CurrencyType, status: ActiveWalletStatus): Completable

    fun setBalanceVisible(isVisible: Boolean): Completable

    fun isBalanceVisible(): Single<Boolean>

    fun loadTokenSellTimers(): Single<List<TokenSellTimer>>

    fun saveTokenSellTimers(tokenSellTimers: List<TokenSellTimer>): Completable

    /**
     * page and address are required, while the currency, date range and type filters are nullable
     * so each can be left unset.
     */
    fun loadTransactionHistory(page: Int, address: String, currencyId: String?, dateFrom: String?, dateTo: String?, types: Array<String>?): Single<List<SerializableTransaction>>

    fun loadInterestRates(): Single<List<CurrencyInterestRate>>

    fun sendTransaction(amount: String, accountTo: String, accountFrom: String): Single<SendTransactionResponse>

    /**
     * This overload differs from the previous one only by the added destinationTag string.
     */
    fun sendTransaction(amount: String, accountTo: String, accountFrom: String, destinationTag: String): Single<SendTransactionResponse>

    /**
     * This overload takes only an actionId, with no amount or account fields.
     */
    fun sendTransaction(actionId: String): Single<SendTransactionResponse>

}
