/*
 * Exposes the accounts database module and a way to wipe stored data.
 */
package com.quarano.bank.database

import com.quarano.bank.database.modules.AccountsDatabaseModule
import io.reactivex.Completable

interface DatabaseManager {
    val accountsDatabaseModule: AccountsDatabaseModule

    fun clearAll(): Completable
}
