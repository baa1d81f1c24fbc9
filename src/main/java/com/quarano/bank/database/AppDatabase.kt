/*
 * Declares the Room database that stores account rows and lists the converters Room uses to turn
 * enum and JSON-backed columns into SQL values.
 */
package com.quarano.bank.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.quarano.bank.database.converters.BankTypeConverter
import com.quarano.bank.database.converters.CurrencyConverter
import com.quarano.bank.database.converters.CurrencyTypeConverter
import com.quarano.bank.database.converters.FeeCurrencyConverter
import com.quarano.bank.database.converters.QuaraNoServiceTypeConverter
import com.quarano.bank.database.converters.UserCurrencyConverter
import com.quarano.bank.database.daos.AccountDao
import com.quarano.bank.database.entities.AccountEntity

/**
 * Raising the version without a migration makes the builder in DatabaseManagerImpl drop and
 * recreate the tables. With exportSchema false, no schema file is written.
 */
@Database(
    entities = [AccountEntity::class],
    version = 7,
    exportSchema = false
)
/**
 * Each converter's methods serve every entity column whose type matches.
 */
@TypeConverters(
        UserCurrencyConverter::class,
        FeeCurrencyConverter::class,
        CurrencyConverter::class,
        CurrencyTypeConverter::class,
        QuaraNoServiceTypeConverter::class,
        BankTypeConverter::class
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the implementation for this accessor.
     */
    abstract val accountDao: AccountDao
}
