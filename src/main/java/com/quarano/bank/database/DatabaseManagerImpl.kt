/*
 * Opens the Room database on first use and passes it to the accounts module.
 */
package com.quarano.bank.database

import android.content.Context
import androidx.room.Room
import com.quarano.bank.database.modules.AccountsDatabaseModule
import com.quarano.bank.database.modules.AccountsDatabaseModuleImpl
import io.reactivex.Completable

private const val DATABASE_NAME = "point_pay_database"

class DatabaseManagerImpl(private val context: Context): DatabaseManager {

    /**
     * Destructive fallback means that a version mismatch without a migration deletes all rows
     * instead of failing to open.
     */
    private val database : AppDatabase by lazy {
        Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .build()
    }

    override val accountsDatabaseModule: AccountsDatabaseModule
            by lazy { AccountsDatabaseModuleImpl(database) }

    /**
     * Clearing only works through the accounts module, so new modules must be added here.
     */
    override fun clearAll(): Completable = accountsDatabaseModule.clear()
}
