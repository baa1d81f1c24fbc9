/*
 * Declares reactive account storage, where reads return Single and writes return Completable.
 * Accounts are saved as models, with or without an explicit priority, or as ready AccountEntity
 * lists, and order and active flags are updated per CurrencyType.
 */
package com.quarano.bank.database.modules

import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.database.entities.AccountEntity
import com.quarano.bank.models.Account

import io.reactivex.Completable
import io.reactivex.Single

interface AccountsDatabaseModule {

    fun getAll(): Single<List<Account>>

    fun get(id: String): Single<Account>

    fun save(account: Account): Completable

    fun save(account: Account, priority: Int): Completable

    fun save(accounts: List<AccountEntity>): Completable

    fun updateOrder(currencyType: CurrencyType, order: Int): Completable

    fun updateActiveForCurrency(currencyType: CurrencyType, active: Boolean): Completable

    fun clear(): Completable
}
