/*
 * Implements AccountDao on a RoomDatabase. Inserts go through one prepared INSERT OR REPLACE
 * adapter inside a transaction. getAccounts returns a Single that runs its query only when
 * subscribed and maps each cursor row to an Account. The creation time passes through Converters
 * as a nullable long of storage and is rebuilt into an Instant on read.
 */
package com.selvovia.woa.data.accounts;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvovia.woa.data.db.Converters;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.Instant;

/**
 * Room DAO for the QA database's `accounts` table. An account stored again under the same id
 * replaces the old row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert; its bind indices 1 to 4 follow the
  // column order in createQuery.
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `accounts` (`id`,`auth`,`email`,`created_at`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindLong(1, value.getId());
        if (value.getAuth() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuth());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        final Long _tmp;
        // The Instant is stored as the Long that Converters returns, and a null result is bound as
        // SQL NULL.
        _tmp = Converters.fromInstant(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
  }

  @Override
  public void insertAccount(final Account account) {
    // Checked before the transaction begins; the transaction is rolled back unless
    // setTransactionSuccessful is reached, so an exception during bind leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Newest first.
   */
  @Override
  public Single<List<Account>> getAccounts() {
    final String _sql = "SELECT * FROM accounts ORDER BY created_at DESC";
    // This query has no bind arguments, hence the count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs on each subscription, so every subscriber reads the table as it is at that
    // moment.
    return RxRoom.createSingle(new Callable<List<Account>>() {
      @Override
      public List<Account> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          // Sized from the row count, so the list is empty when the table has no rows.
          final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Account _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpAuth;
            _tmpAuth = _cursor.getString(_cursorIndexOfAuth);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final Instant _tmpCreatedAt;
            final Long _tmp;
            // A NULL created_at is handed to toInstant as null.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.toInstant(_tmp);
            _item = new Account(_tmpId,_tmpAuth,_tmpEmail,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this Callable is finalized, which lets every
        // subscription reuse it until then.
        _statement.release();
      }
    });
  }
}
