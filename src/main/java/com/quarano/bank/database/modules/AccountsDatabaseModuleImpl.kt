/*
 * Implements account storage over the AppDatabase account DAO, wrapping each DAO call in an RxJava
 * Single or Completable subscribed on the io scheduler. Model saves go through AccountMapper to
 * build entities, while reads cast loaded rows back to Account. Writes use Completable.fromAction,
 * so no write reaches the database until the returned Completable is subscribed.
 */
package com.quarano.bank.database.modules

import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.database.AppDatabase
import com.quarano.bank.database.entities.AccountEntity
import com.quarano.bank.database.mappers.AccountMapper
import com.quarano.bank.models.Account

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class AccountsDatabaseModuleImpl(database: AppDatabase) : AccountsDatabaseModule {

    private val accountDao = database.accountDao

    /**
     * Flattens the loaded list, casts each element to Account and collects them again into a
     * List<Account>. An empty table yields an empty list.
     */
    override fun getAll(): Single<List<Account>> =
        accountDao.loadAll()
            .flattenAsFlowable { accounts -> accounts }
            .cast(Account::class.java)
            .toList()
            .subscribeOn(Schedulers.io())

    override fun get(id: String): Single<Account> =
        accountDao.load(id).cast(Account::class.java).subscribeOn(Schedulers.io())

    override fun save(account: Account): Completable =
        runCompletableOnIO { accountDao.insert(AccountMapper().mapToEntity(account)) }
            .subscribeOn(Schedulers.io())

    /**
     * The callable's value is ignored. The map uses the captured account with the given priority,
     * and the insert runs only when the Completable is subscribed.
     */
    override fun save(account: Account, priority: Int): Completable =
        Single.fromCallable { account }
            .map { AccountMapper().mapToEntity(account, priority) }
            .flatMapCompletable { model -> runCompletableOnIO { accountDao.insert(model) } }
            .subscribeOn(Schedulers.io())

    override fun save(accounts: List<AccountEntity>): Completable =
        runCompletableOnIO { accountDao.insert(accounts) }

    override fun updateOrder(currencyType: CurrencyType, order: Int): Completable =
        runCompletableOnIO { accountDao.updateOrder(currencyType, order) }

    override fun updateActiveForCurrency(currencyType: CurrencyType, active: Boolean): Completable =
        runCompletableOnIO { accountDao.updateActiveForCurrency(currencyType, active) }

    override fun clear(): Completable =
        runCompletableOnIO { accountDao.clear() }

    private fun runCompletableOnIO(function: () -> Unit): Completable =
        Completable.fromAction { function() }.subscribeOn(Schedulers.io())
}
