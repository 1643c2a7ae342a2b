/*
 * Keeps the app's local flags row, here holding whether the survey prompt was seen, as 0 or 1 in
 * SQLite. insertNewFlags and deleteCurrentFlags are blocking calls that each run in their own
 * transaction on the shared RoomDatabase. getLocalFlags defers its query to an RxJava Single that
 * runs when subscribed. Reads take only the first row, so deleting the current row before
 * inserting keeps a single row in the table.
 */
package com.selvovia.woa.data.flags.local;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.concurrent.Callable;

/**
 * Room DAO for the `local_flags` table. A null id is bound as NULL, so SQLite assigns the next one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalFlagsDao_Impl extends LocalFlagsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalFlags> __insertionAdapterOfLocalFlags;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCurrentFlags;

  public LocalFlagsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalFlags = new EntityInsertionAdapter<LocalFlags>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert whose id is already in the table fail with a constraint error
        // instead of overwriting that row.
        return "INSERT OR ABORT INTO `local_flags` (`id`,`seen_survey_prompt`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalFlags value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final int _tmp;
        // Stored as 1 for true and 0 for false; getLocalFlags maps any nonzero value back to true.
        _tmp = value.getSeenSurveyPrompt() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__preparedStmtOfDeleteCurrentFlags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_flags";
        return _query;
      }
    };
  }

  @Override
  public void insertNewFlags(final LocalFlags flags) {
    // Room's guard against running this blocking write from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalFlags.insert(flags);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCurrentFlags() {
    __db.assertNotSuspendingTransaction();
    // The DELETE is compiled once and reused across calls; the finally block hands it back even if
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCurrentFlags.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, after which getLocalFlags fails until new flags are inserted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCurrentFlags.release(_stmt);
    }
  }

  /**
   * Fails with EmptyResultSetException while the table is empty.
   */
  @Override
  public Single<LocalFlags> getLocalFlags() {
    final String _sql = "SELECT * FROM local_flags LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<LocalFlags>() {
      @Override
      public LocalFlags call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeenSurveyPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_survey_prompt");
          final LocalFlags _result;
          // Only the first row is read: a row with id 3 and seen_survey_prompt 1 yields
          // LocalFlags(3, true).
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final boolean _tmpSeenSurveyPrompt;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSeenSurveyPrompt);
            _tmpSeenSurveyPrompt = _tmp != 0;
            _result = new LocalFlags(_tmpId,_tmpSeenSurveyPrompt);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query goes back to Room's pool only when this callable is collected, so every
        // subscription to the same Single can rerun it.
        _statement.release();
      }
    });
  }
}
