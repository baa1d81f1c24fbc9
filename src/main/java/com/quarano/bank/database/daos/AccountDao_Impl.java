/*
 * Stores account rows in the SQLite table accounts through Room and reads them back as
 * AccountEntity objects. Writes go through an insert-or-replace adapter and three shared prepared
 * statements. Each write runs in its own transaction, which commits only if the statement finishes
 * without throwing. Enum and serializable fields pass through the converter fields both ways: they
 * become strings on write and are parsed back on read, so each converter's two directions must
 * agree. Reads return RxJava Singles whose query runs only when subscribed, and each cursor row is
 * mapped column by column into the seventeen-argument AccountEntity constructor.
 */
package com.quarano.bank.database.daos;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarano.bank.common.enums.BankType;
import com.quarano.bank.common.enums.CurrencyType;
import com.quarano.bank.database.converters.BankTypeConverter;
import com.quarano.bank.database.converters.CurrencyConverter;
import com.quarano.bank.database.converters.CurrencyTypeConverter;
import com.quarano.bank.database.converters.FeeCurrencyConverter;
import com.quarano.bank.database.converters.QuaraNoServiceTypeConverter;
import com.quarano.bank.database.converters.UserCurrencyConverter;
import com.quarano.bank.database.entities.AccountEntity;
import com.quarano.bank.models.serializable.QuaraNoServiceType;
import com.quarano.bank.models.serializable.SerializableAccountCurrency;
import com.quarano.bank.models.serializable.SerializableAccountFeeCurrency;
import com.quarano.bank.models.serializable.SerializableAccountUserCurrency;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  // Database that every statement, transaction and query below runs against; all methods share it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement used by both insert overloads; it is declared
  // raw, so the entity type is enforced only by the anonymous subclass in the constructor.
  private final EntityInsertionAdapter __insertionAdapterOfAccountEntity;

  // Converter instances are kept for the life of the DAO and reused for every row; a string
  // written by one of their to-value methods is parsed back by the matching from-value method in
  // the read paths.
  private final BankTypeConverter __bankTypeConverter = new BankTypeConverter();

  private final CurrencyConverter __currencyConverter = new CurrencyConverter();

  private final FeeCurrencyConverter __feeCurrencyConverter = new FeeCurrencyConverter();

  // Serves three places: the currencyType and feeCurrencyType columns on write and read, and the
  // currency argument of updateOrder and updateActiveForCurrency.
  private final CurrencyTypeConverter __currencyTypeConverter = new CurrencyTypeConverter();

  private final UserCurrencyConverter __userCurrencyConverter = new UserCurrencyConverter();

  private final QuaraNoServiceTypeConverter __quaraNoServiceTypeConverter = new QuaraNoServiceTypeConverter();

  // Shared statements are compiled from createQuery and lent out by acquire; every user releases
  // them in a finally block so the next caller can reuse them.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOrder;

  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveForCurrency;

  // Only builds the adapter and statement holders; the SQL text is supplied through createQuery
  // and is not compiled here.
  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountEntity = new EntityInsertionAdapter<AccountEntity>(__db) {
      @Override
      public String createQuery() {
        // On a conflict with an existing row over a unique or primary key, OR REPLACE deletes that
        // row and writes the new one, so inserting the same account twice overwrites instead of
        // failing. The column order fixes the placeholder indexes 1 to 17 that bind must follow.
        return "INSERT OR REPLACE INTO `accounts`(`id`,`balance`,`balanceUsd`,`address`,`tag`,`isActive`,`fee`,`bankType`,`interest`,`currentInterest`,`currency`,`feeCurrency`,`currencyType`,`feeCurrencyType`,`priority`,`userCurrency`,`service`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getBalance() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBalance());
        }
        if (value.getBalanceUsd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBalanceUsd());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getTag() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTag());
        }
        // isActive is a nullable Boolean, so it is stored as 1, 0 or NULL: false becomes 0, and an
        // unset value stays NULL rather than turning into false.
        final Integer _tmp;
        if (value.isActive() == null) {
          _tmp = null;
        } else {
          _tmp = value.isActive() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getFee() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFee());
        }
        // Converter results are null-checked as well, so whenever a converter returns null the
        // column is stored as NULL.
        final String _tmp_1 = __bankTypeConverter.bankTypeToValue(value.getBankType());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getInterest() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInterest());
        }
        if (value.getCurrentInterest() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCurrentInterest());
        }
        final String _tmp_2 = __currencyConverter.currencyToValue(value.getCurrency());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3 = __feeCurrencyConverter.currencyToValue(value.getFeeCurrency());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final String _tmp_4 = __currencyTypeConverter.currencyToValue(value.getCurrencyType());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        // The fee currency type goes through the same converter as currencyType, so both columns
        // share one string format.
        final String _tmp_5 = __currencyTypeConverter.currencyToValue(value.getFeeCurrencyType());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        // priority is a primitive int and is bound with no null branch; loadAll sorts on this
        // column.
        stmt.bindLong(15, value.getPriority());
        final String _tmp_6 = __userCurrencyConverter.currencyToValue(value.getUserCurrency());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        final String _tmp_7 = __quaraNoServiceTypeConverter.serviceToValue(value.getService());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_7);
        }
      }
    };
    // Has no WHERE clause, so it removes every row of accounts.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM accounts";
        return _query;
      }
    };
    // Sets the same priority on every row whose currency column equals the bound string, so
    // several accounts sharing one currency all receive the new value.
    this.__preparedStmtOfUpdateOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE accounts SET priority = ? WHERE currency = ?";
        return _query;
      }
    };
    // Like the order update, this flips isActive for every row matching the bound currency string,
    // not for a single account.
    this.__preparedStmtOfUpdateActiveForCurrency = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE accounts SET isActive = ? WHERE currency = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AccountEntity entity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<AccountEntity> accounts) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountEntity.insert(accounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it stays reserved for this call for the whole transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded, so callers cannot tell an empty
      // table from a cleared one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void updateOrder(final CurrencyType currency, final int order) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrder.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, order);
      _argIndex = 2;
      // If the converter yields null, the WHERE clause compares with NULL, which is never true in
      // SQL, so no row changes.
      final String _tmp = __currencyTypeConverter.currencyToValue(currency);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOrder.release(_stmt);
    }
  }

  @Override
  public void updateActiveForCurrency(final CurrencyType currency, final boolean active) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveForCurrency.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp = active ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      final String _tmp_1 = __currencyTypeConverter.currencyToValue(currency);
      if (_tmp_1 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp_1);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveForCurrency.release(_stmt);
    }
  }

  @Override
  public Single<List<AccountEntity>> loadAll() {
    // Highest priority comes first: rows with priority 5, 2 and 0 come back in that order, and the
    // SQL fixes no order among ties.
    final String _sql = "SELECT * FROM accounts ORDER BY priority DESC";
    // The second argument is the number of bind arguments, zero because this SQL has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<AccountEntity>>() {
      @Override
      public List<AccountEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once by name before the loop; a missing column makes
          // getColumnIndexOrThrow throw, and the Single then fails with that error.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
          final int _cursorIndexOfBalanceUsd = _cursor.getColumnIndexOrThrow("balanceUsd");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
          final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
          final int _cursorIndexOfFee = _cursor.getColumnIndexOrThrow("fee");
          final int _cursorIndexOfBankType = _cursor.getColumnIndexOrThrow("bankType");
          final int _cursorIndexOfInterest = _cursor.getColumnIndexOrThrow("interest");
          final int _cursorIndexOfCurrentInterest = _cursor.getColumnIndexOrThrow("currentInterest");
          final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
          final int _cursorIndexOfFeeCurrency = _cursor.getColumnIndexOrThrow("feeCurrency");
          final int _cursorIndexOfCurrencyType = _cursor.getColumnIndexOrThrow("currencyType");
          final int _cursorIndexOfFeeCurrencyType = _cursor.getColumnIndexOrThrow("feeCurrencyType");
          final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
          final int _cursorIndexOfUserCurrency = _cursor.getColumnIndexOrThrow("userCurrency");
          final int _cursorIndexOfService = _cursor.getColumnIndexOrThrow("service");
          // The list is sized to the row count. With no rows the loop never runs and an empty list
          // is emitted, not an error.
          final List<AccountEntity> _result = new ArrayList<AccountEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AccountEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpBalance;
            _tmpBalance = _cursor.getString(_cursorIndexOfBalance);
            final String _tmpBalanceUsd;
            _tmpBalanceUsd = _cursor.getString(_cursorIndexOfBalanceUsd);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final Boolean _tmpIsActive;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsActive)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            }
            // Any nonzero stored value reads as true, so 1 and 2 both give true, 0 gives false and
            // NULL gives null.
            _tmpIsActive = _tmp == null ? null : _tmp != 0;
            final String _tmpFee;
            _tmpFee = _cursor.getString(_cursorIndexOfFee);
            final BankType _tmpBankType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfBankType);
            _tmpBankType = __bankTypeConverter.valueToBankType(_tmp_1);
            final String _tmpInterest;
            _tmpInterest = _cursor.getString(_cursorIndexOfInterest);
            final String _tmpCurrentInterest;
            _tmpCurrentInterest = _cursor.getString(_cursorIndexOfCurrentInterest);
            final SerializableAccountCurrency _tmpCurrency;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCurrency);
            _tmpCurrency = __currencyConverter.valueToCurrency(_tmp_2);
            final SerializableAccountFeeCurrency _tmpFeeCurrency;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfFeeCurrency);
            _tmpFeeCurrency = __feeCurrencyConverter.valueToCurrency(_tmp_3);
            final CurrencyType _tmpCurrencyType;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfCurrencyType);
            _tmpCurrencyType = __currencyTypeConverter.valueToCurrency(_tmp_4);
            final CurrencyType _tmpFeeCurrencyType;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfFeeCurrencyType);
            _tmpFeeCurrencyType = __currencyTypeConverter.valueToCurrency(_tmp_5);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final SerializableAccountUserCurrency _tmpUserCurrency;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfUserCurrency);
            _tmpUserCurrency = __userCurrencyConverter.valueToCurrency(_tmp_6);
            final QuaraNoServiceType _tmpService;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfService);
            _tmpService = __quaraNoServiceTypeConverter.valueToService(_tmp_7);
            // Arguments follow the constructor's parameter order, which matches the column order
            // of the insert. Adding a column therefore means changing the insert SQL, bind, both
            // read paths and this call together.
            _item = new AccountEntity(_tmpId,_tmpBalance,_tmpBalanceUsd,_tmpAddress,_tmpTag,_tmpIsActive,_tmpFee,_tmpBankType,_tmpInterest,_tmpCurrentInterest,_tmpCurrency,_tmpFeeCurrency,_tmpCurrencyType,_tmpFeeCurrencyType,_tmpPriority,_tmpUserCurrency,_tmpService);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when a column lookup or a
          // converter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<AccountEntity> load(final String id) {
    final String _sql = "SELECT * FROM accounts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return Single.fromCallable(new Callable<AccountEntity>() {
      @Override
      public AccountEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
          final int _cursorIndexOfBalanceUsd = _cursor.getColumnIndexOrThrow("balanceUsd");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
          final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
          final int _cursorIndexOfFee = _cursor.getColumnIndexOrThrow("fee");
          final int _cursorIndexOfBankType = _cursor.getColumnIndexOrThrow("bankType");
          final int _cursorIndexOfInterest = _cursor.getColumnIndexOrThrow("interest");
          final int _cursorIndexOfCurrentInterest = _cursor.getColumnIndexOrThrow("currentInterest");
          final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
          final int _cursorIndexOfFeeCurrency = _cursor.getColumnIndexOrThrow("feeCurrency");
          final int _cursorIndexOfCurrencyType = _cursor.getColumnIndexOrThrow("currencyType");
          final int _cursorIndexOfFeeCurrencyType = _cursor.getColumnIndexOrThrow("feeCurrencyType");
          final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
          final int _cursorIndexOfUserCurrency = _cursor.getColumnIndexOrThrow("userCurrency");
          final int _cursorIndexOfService = _cursor.getColumnIndexOrThrow("service");
          final AccountEntity _result;
          // Only the first row is read; any further rows the query returns are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpBalance;
            _tmpBalance = _cursor.getString(_cursorIndexOfBalance);
            final String _tmpBalanceUsd;
            _tmpBalanceUsd = _cursor.getString(_cursorIndexOfBalanceUsd);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final Boolean _tmpIsActive;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsActive)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            }
            _tmpIsActive = _tmp == null ? null : _tmp != 0;
            final String _tmpFee;
            _tmpFee = _cursor.getString(_cursorIndexOfFee);
            final BankType _tmpBankType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfBankType);
            _tmpBankType = __bankTypeConverter.valueToBankType(_tmp_1);
            final String _tmpInterest;
            _tmpInterest = _cursor.getString(_cursorIndexOfInterest);
            final String _tmpCurrentInterest;
            _tmpCurrentInterest = _cursor.getString(_cursorIndexOfCurrentInterest);
            final SerializableAccountCurrency _tmpCurrency;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCurrency);
            _tmpCurrency = __currencyConverter.valueToCurrency(_tmp_2);
            final SerializableAccountFeeCurrency _tmpFeeCurrency;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfFeeCurrency);
            _tmpFeeCurrency = __feeCurrencyConverter.valueToCurrency(_tmp_3);
            final CurrencyType _tmpCurrencyType;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfCurrencyType);
            _tmpCurrencyType = __currencyTypeConverter.valueToCurrency(_tmp_4);
            final CurrencyType _tmpFeeCurrencyType;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfFeeCurrencyType);
            _tmpFeeCurrencyType = __currencyTypeConverter.valueToCurrency(_tmp_5);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final SerializableAccountUserCurrency _tmpUserCurrency;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfUserCurrency);
            _tmpUserCurrency = __userCurrencyConverter.valueToCurrency(_tmp_6);
            final QuaraNoServiceType _tmpService;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfService);
            _tmpService = __quaraNoServiceTypeConverter.valueToService(_tmp_7);
            _result = new AccountEntity(_tmpId,_tmpBalance,_tmpBalanceUsd,_tmpAddress,_tmpTag,_tmpIsActive,_tmpFee,_tmpBankType,_tmpInterest,_tmpCurrentInterest,_tmpCurrency,_tmpFeeCurrency,_tmpCurrencyType,_tmpFeeCurrencyType,_tmpPriority,_tmpUserCurrency,_tmpService);
          } else {
            _result = null;
          }
          // An empty result becomes an EmptyResultSetException carrying the SQL text. It is
          // delivered as the Single's error, because an RxJava Single cannot emit null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Runs on the success path and on every exception path, including the empty-result throw
          // just above.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
