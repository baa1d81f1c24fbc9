/*
 * Room query interface for the account table. The Single reads run when subscribed. Inserts, clear
 * and updates run synchronously on the calling thread, so they must stay off the main thread.
 */
package com.quarano.bank.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.database.entities.AccountEntity
import io.reactivex.Single

@Dao
interface AccountDao {

    /**
     * If no row matches, the Single signals an error instead of emitting null.
     */
    @Query("SELECT * FROM account WHERE id=:id")
    fun load(id: String): Single<AccountEntity>

    @Query("SELECT * FROM account")
    fun loadAll(): Single<List<AccountEntity>>

    /**
     * On a key conflict, REPLACE deletes the existing row and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(account: AccountEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(accounts: List<AccountEntity>)

    @Query("DELETE FROM account")
    fun clear()

    /**
     * Every row with this currency type gets the same order. The column name is quoted because
     * order is an SQL keyword.
     */
    @Query("UPDATE account SET 'order'=:order WHERE currency_type=:currencyType")
    fun updateOrder(currencyType: CurrencyType, order: Int)

    @Query("UPDATE account SET active=:active WHERE currency_type=:currencyType")
    fun updateActiveForCurrency(currencyType: CurrencyType, active: Boolean)

}
