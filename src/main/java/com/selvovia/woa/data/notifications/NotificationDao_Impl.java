/*
 * Stores notification rows and reads them back, either once through a Single or continuously
 * through an Observable. Every write goes through one INSERT OR REPLACE adapter, called directly
 * or deferred in a Completable. Every read builds a RoomSQLiteQuery and hands it to __readList,
 * which turns each cursor row into a Notification. The Observable reads go through
 * __listObservable, which makes Room rerun the query whenever the notifications table changes.
 */
package com.selvovia.woa.data.notifications;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvovia.woa.data.db.Converters;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.ZonedDateTime;

/**
 * Room DAO for the `notifications` table. created_at is stored as ISO zoned text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that storing a notification whose id is already present overwrites the
        // whole row, so a changed copy updates it in place.
        return "INSERT OR REPLACE INTO `notifications` (`id`,`created_at`,`title`,`message`,`key`,`link`,`cleared`,`seen`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // Converters decides the text form; a null result is stored as NULL.
        _tmp = Converters.fromZonedDate(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        if (value.getKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKey());
        }
        if (value.getLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLink());
        }
        final int _tmp_1;
        // Both flags are stored as 1 for true and 0 for false, which the queries below compare
        // against.
        _tmp_1 = value.getCleared() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSeen() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
      }
    };
  }

  @Override
  public void storeNotifications(final List<Notification> notifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so if one row fails, none of the list is
      // kept.
      __insertionAdapterOfNotification.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable storeNotificationsCompletable(final List<Notification> notifications) {
    // Nothing is written until the Completable is subscribed, and the work runs on the
    // subscriber's scheduler.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfNotification.insert(notifications);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Unseen first, then newest first.
   */
  @Override
  public Observable<List<Notification>> getNewNotificationsWithUpdates() {
    // The expression seen = 1 evaluates to 0 for unseen and 1 for seen rows, so ascending order on
    // it puts unseen rows first. created_at is compared as the stored text, and id DESC orders
    // rows with equal created_at.
    final String _sql = "SELECT * FROM notifications where cleared = 0 ORDER BY seen = 1, created_at DESC, id DESC";
    return __listObservable(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Observable<List<Notification>> getUnseenNotificationsWithUpdates() {
    // Cleared rows count too, so a cleared but unseen notification keeps this list non-empty.
    final String _sql = "SELECT * FROM notifications where seen = 0";
    return __listObservable(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Observable<List<Notification>> getClearedNotificationsWithUpdates() {
    // Ordered by id alone; created_at plays no part.
    final String _sql = "SELECT * FROM notifications where cleared = 1 ORDER BY id DESC";
    return __listObservable(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Single<List<Notification>> getAllNotifications() {
    // Cleared rows are left out, and with no ORDER BY the row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM notifications where cleared = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        return __readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Notification> getNotification(final long id) {
    final String _sql = "SELECT * FROM notifications where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<Notification>() {
      @Override
      public Notification call() throws Exception {
        // Only the first row is used; no row fails the Single with EmptyResultSetException.
        final List<Notification> _list = __readList(_statement);
        if(_list.isEmpty()) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _list.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private Observable<List<Notification>> __listObservable(final RoomSQLiteQuery _statement) {
    // The table list is what Room watches: any change to notifications reruns call and emits a new
    // list.
    return RxRoom.createObservable(__db, false, new String[]{"notifications"}, new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        return __readList(_statement);
      }

      @Override
      protected void finalize() {
        // The query stays acquired for as long as the stream lives, since each change reruns it.
        // It goes back to Room's pool only when the callable is collected.
        _statement.release();
      }
    });
  }

  private List<Notification> __readList(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front; the cursor is closed even if a row fails to convert.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSelvoviaWoaDataNotificationsNotification(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private Notification __entityCursorConverter_comSelvoviaWoaDataNotificationsNotification(Cursor cursor) {
    // Column positions are looked up by name for each row, which relies on SELECT * returning all
    // eight columns.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfCreatedAt = cursor.getColumnIndex("created_at");
    final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
    final int _cursorIndexOfMessage = cursor.getColumnIndex("message");
    final int _cursorIndexOfKey = cursor.getColumnIndex("key");
    final int _cursorIndexOfLink = cursor.getColumnIndex("link");
    final int _cursorIndexOfCleared = cursor.getColumnIndex("cleared");
    final int _cursorIndexOfSeen = cursor.getColumnIndex("seen");
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    final ZonedDateTime _tmpCreatedAt;
    _tmpCreatedAt = Converters.toZonedDate(cursor.getString(_cursorIndexOfCreatedAt));
    final String _tmpTitle;
    _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    final String _tmpMessage;
    _tmpMessage = cursor.getString(_cursorIndexOfMessage);
    final String _tmpKey;
    _tmpKey = cursor.getString(_cursorIndexOfKey);
    final String _tmpLink;
    _tmpLink = cursor.getString(_cursorIndexOfLink);
    final boolean _tmpCleared;
    // Any nonzero value reads as true.
    _tmpCleared = cursor.getInt(_cursorIndexOfCleared) != 0;
    final boolean _tmpSeen;
    _tmpSeen = cursor.getInt(_cursorIndexOfSeen) != 0;
    return new Notification(_tmpId,_tmpCreatedAt,_tmpTitle,_tmpMessage,_tmpKey,_tmpLink,_tmpCleared,_tmpSeen);
  }
}
