/*
 * Builds Room's database for the single `accounts` table at schema version 7. createOpenHelper
 * wraps a delegate that creates, drops and opens the schema, and Room calls createAllTables on a
 * fresh file, the migration hooks on a version change and onOpen on every open. The invalidation
 * tracker watches `accounts`, clearAllTables empties it, and getAccountDao hands out one shared
 * DAO.
 */
package com.quarano.bank.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.quarano.bank.database.daos.AccountDao;
import com.quarano.bank.database.daos.AccountDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Hand-written in place of the room-compiler 2.2.5 output for AppDatabase. The `accounts` columns
 * are exactly those AccountDao_Impl writes and reads; changing one means changing both.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Stored in room_master_table on create; Room's open helper compares the stored value with this
  // one on open and fails on a mismatch.
  private static final String IDENTITY_HASH = "3c5e0d9a7b1f4e26a8d0c4b2e6f19a73";

  // Volatile so the unsynchronized first read in getAccountDao sees a fully built instance
  // published by another thread.
  private volatile AccountDao _accountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`id` TEXT NOT NULL, `balance` TEXT NOT NULL, `balanceUsd` TEXT, `address` TEXT, `tag` TEXT, `isActive` INTEGER, `fee` TEXT NOT NULL, `bankType` TEXT, `interest` TEXT, `currentInterest` TEXT, `currency` TEXT, `feeCurrency` TEXT, `currencyType` TEXT NOT NULL, `feeCurrencyType` TEXT NOT NULL, `priority` INTEGER NOT NULL, `userCurrency` TEXT, `service` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the single row Room reads, and INSERT OR REPLACE lets a rerun after
        // dropAllTables overwrite it instead of failing on the key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is kept here, and a following createAllTables rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `accounts`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up the tracking of `accounts` on this connection before any user onOpen callback
        // runs.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so only writes to `accounts` notify observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "accounts");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `accounts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction whether or not the delete succeeded, so the freed pages are
      // flushed from the write-ahead log.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccountDao getAccountDao() {
    if (_accountDao != null) {
      return _accountDao;
    }
    // The second null test under the lock stops two threads that both saw null from building two
    // DAOs.
    synchronized (this) {
      if (_accountDao == null) {
        _accountDao = new AccountDao_Impl(this);
      }
      return _accountDao;
    }
  }
}
