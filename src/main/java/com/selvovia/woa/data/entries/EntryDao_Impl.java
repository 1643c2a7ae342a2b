/*
 * Stores and reads weekly entries, the per-day activity records attached to them, the activity
 * details those records point to, and gifts, in a Room-managed SQLite database. Four insertion
 * adapters turn one object each into the positional parameters of an INSERT OR REPLACE, and the
 * insert methods run an adapter inside a transaction on the shared database handle. Reads first
 * query entries or entry_activities, then load child rows with extra IN queries keyed by the
 * recorded_on text or by activity_id, and attach them as lists to LocalEntry or
 * LocalEntryActivity. Entries therefore nest three levels: entries, then entry_activities by date,
 * then activities by activity_id. The two Observable reads rerun whenever any table they list
 * changes.
 */
package com.selvovia.woa.data.entries;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvovia.woa.data.activities.LocalActivity;
import com.selvovia.woa.data.activitysummary.local.LocalBonus;
import com.selvovia.woa.data.db.Converters;
import com.selvovia.woa.data.entries.local.EntryActivityEntity;
import com.selvovia.woa.data.entries.local.EntryEntity;
import com.selvovia.woa.data.entries.local.LocalEntry;
import com.selvovia.woa.data.entries.local.LocalEntryActivity;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.threeten.bp.LocalDate;

/**
 * Concrete EntryDao built around one RoomDatabase; every method, adapter and relation loader below
 * runs its statements through the same __db handle, so they all see one connection pool and one
 * invalidation tracker.
 */
@SuppressWarnings("unchecked")
public final class EntryDao_Impl extends EntryDao {
  /**
   * Handle used for every transaction, compiled statement and query, and passed to RxRoom so the
   * Observable reads can watch table changes.
   */
  private final RoomDatabase __db;

  /**
   * Writes EntryEntity rows; because the SQL is INSERT OR REPLACE, a row that conflicts on a key
   * or unique constraint is deleted and written again instead of making the insert fail.
   */
  private final EntityInsertionAdapter<EntryEntity> __insertionAdapterOfEntryEntity;

  /**
   * Writes the per-day activity records that the entry reads later pick up by matching recorded_on
   * text.
   */
  private final EntityInsertionAdapter<EntryActivityEntity> __insertionAdapterOfEntryActivityEntity;

  /**
   * Writes activity detail rows, which the entry-activity reads later find by activity_id.
   */
  private final EntityInsertionAdapter<LocalActivity> __insertionAdapterOfLocalActivity;

  /**
   * Writes gift rows, which the entry reads later find by matching recorded_on text.
   */
  private final EntityInsertionAdapter<LocalBonus> __insertionAdapterOfLocalBonus;

  /**
   * The adapters are built once here and reused by every insert call; each adapter's createQuery
   * column order and its bind positions must stay in step, because binding is purely by position.
   */
  public EntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntryEntity = new EntityInsertionAdapter<EntryEntity>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders, filled by bind positions 1 to 13 below in this exact column
        // order; adding or moving a column means changing both the SQL and the bind method.
        return "INSERT OR REPLACE INTO `entries` (`id`,`week_number`,`recorded_on`,`total_points`,`trivia_points`,`activity_points`,`is_recorded`,`manually_recorded`,`available`,`locked`,`has_activities`,`user_id`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntryEntity value) {
        // A nullable Long id is written as SQL NULL instead of being unboxed, which would throw
        // NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getWeekNumber());
        final String _tmp;
        // The date is stored as the text Converters.fromLocalDate returns; the relation loaders
        // later match child tables on this exact text, so every table must store dates through the
        // same converter.
        _tmp = Converters.fromLocalDate(value.getRecordedOn());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getTotalPoints());
        stmt.bindLong(5, value.getTriviaPoints());
        stmt.bindLong(6, value.getActivityPoints());
        final int _tmp_1;
        // Booleans are stored as integers 1 and 0; the read paths turn any nonzero value back into
        // true.
        _tmp_1 = value.isRecorded() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getManuallyRecorded() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getAvailable() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getLocked() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getHasActivities() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        // userId is a primitive long and is always bound, so this column never receives NULL from
        // this adapter.
        stmt.bindLong(12, value.getUserId());
        // Notes is optional text; null is written as SQL NULL.
        if (value.getNotes() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNotes());
        }
      }
    };
    // Adapter for entry_activities, one row per activity recorded against a date.
    this.__insertionAdapterOfEntryActivityEntity = new EntityInsertionAdapter<EntryActivityEntity>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders for key, recorded_on, activity_id, id and feels, filled by bind
        // positions 1 to 5 in this order.
        return "INSERT OR REPLACE INTO `entry_activities` (`key`,`recorded_on`,`activity_id`,`id`,`feels`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntryActivityEntity value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        final String _tmp;
        // Same converter as entries.recorded_on, so an entry and its activity rows share identical
        // date text and join by string equality.
        _tmp = Converters.fromLocalDate(value.getRecordedOn());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // activity_id is always bound as a number; the nested read uses it to find matching rows
        // in the activities table.
        stmt.bindLong(3, value.getActivityId());
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
        // feels is a nullable Integer; null becomes SQL NULL and reads back as null through the
        // isNull check.
        if (value.getFeels() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFeels());
        }
      }
    };
    // Adapter for activity details, binding fifteen columns in the order of the SQL below.
    this.__insertionAdapterOfLocalActivity = new EntityInsertionAdapter<LocalActivity>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders; bind positions 1 to 15 follow this column list, and the activities
        // relation loader selects the same columns by name.
        return "INSERT OR REPLACE INTO `activities` (`activity_id`,`id`,`date_answered`,`bookmarked`,`name`,`blurb`,`image`,`content`,`category`,`category_key`,`question`,`answers`,`correct_answer`,`week`,`sequence`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalActivity value) {
        stmt.bindLong(1, value.getActivityId());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        final String _tmp;
        // date_answered uses the same date converter; a null result is stored as NULL.
        _tmp = Converters.fromLocalDate(value.getDateAnswered());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        // bookmarked is stored as 1 or 0, read back as true for any nonzero value.
        _tmp_1 = value.getBookmarked() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getBlurb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBlurb());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getContent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContent());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategory());
        }
        if (value.getCategoryKey() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCategoryKey());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getQuestion());
        }
        final String _tmp_2;
        // The answers list is stored as a single JSON string from Converters.listToJson and
        // restored with Converters.jsonToList in the activities loader.
        _tmp_2 = Converters.listToJson(value.getAnswers());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        if (value.getCorrectAnswer() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCorrectAnswer());
        }
        // week and sequence are primitive ints and are always bound.
        stmt.bindLong(14, value.getWeek());
        stmt.bindLong(15, value.getSequence());
      }
    };
    // Adapter that stores LocalBonus objects in the gifts table.
    this.__insertionAdapterOfLocalBonus = new EntityInsertionAdapter<LocalBonus>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders bound in this column order by positions 1 to 6 below.
        return "INSERT OR REPLACE INTO `gifts` (`bonus_id`,`recorded_on`,`user_id`,`type`,`user_name`,`image_url`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBonus value) {
        stmt.bindLong(1, value.getBonusId());
        final String _tmp;
        // recorded_on uses the shared date converter, which lets the gifts loader match gifts to
        // entries by the same date text.
        _tmp = Converters.fromLocalDate(value.getRecordedOn());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getUserId());
        final String _tmp_1;
        // The gift type is stored as the text Converters.fromGiftType returns and is read back
        // through Converters.toGiftType.
        _tmp_1 = Converters.fromGiftType(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageUrl());
        }
      }
    };
  }

  /**
   * Writes each entity in the list with the entries adapter inside one transaction: if any insert
   * throws, setTransactionSuccessful is skipped and endTransaction rolls every row back. An empty
   * list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insertEntries(List<EntryEntity> entries) {
    // Room's guard that throws if this blocking call is made from inside a suspending transaction,
    // before the transaction below is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntryEntity.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing pattern as insertEntries, applied to entry_activities rows.
   */
  @Override
  public void insertEntryActivities(List<EntryActivityEntity> entryActivities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntryActivityEntity.insert(entryActivities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing pattern, writing activity detail rows; an existing row that conflicts on a
   * key is replaced.
   */
  @Override
  public void insertUserActivities(List<LocalActivity> userActivities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalActivity.insert(userActivities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing pattern, writing gift rows.
   */
  @Override
  public void insertGifts(List<LocalBonus> gifts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalBonus.insert(gifts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs EntryDao's own four-list insertEntries inside one outer transaction, so its writes on
   * this database commit together. On Android, an inner transaction that ends without success
   * marks the outer one failed, so one failing list rolls back all four.
   */
  @Override
  public void insertEntries(List<EntryEntity> entries, List<EntryActivityEntity> entryActivities,
      List<LocalActivity> userActivities, List<LocalBonus> gifts) {
    // This overload opens the transaction without the suspending-transaction check the single-list
    // methods perform first.
    __db.beginTransaction();
    try {
      super.insertEntries(entries, entryActivities, userActivities, gifts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a Single that runs the query each time it is subscribed; every entry comes back with
   * its activity records and gifts already attached.
   */
  @Override
  public Single<List<LocalEntry>> getAllEntries() {
    // Ordering compares the stored recorded_on text, so it follows date order only as far as the
    // converter's text sorts that way.
    final String _sql = "SELECT * FROM entries ORDER BY recorded_on ASC";
    // Statement taken from Room's pool with no arguments; it is released in finalize below, not
    // after each run, so repeated subscriptions reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<LocalEntry>>() {
      @Override
      public List<LocalEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // getColumnIndexOrThrow fails with an exception if a column is missing, unlike the
          // relation loaders, which use getColumnIndex and fall back to defaults.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWeekNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "week_number");
          final int _cursorIndexOfRecordedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded_on");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfTriviaPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "trivia_points");
          final int _cursorIndexOfActivityPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_points");
          final int _cursorIndexOfIsRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recorded");
          final int _cursorIndexOfManuallyRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "manually_recorded");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfHasActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "has_activities");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // First pass: collect each distinct recorded_on text as a key with an empty list, so
          // that the children of all entries load with one IN query per relation instead of one
          // query per entry.
          final ArrayMap<String, ArrayList<LocalEntryActivity>> _collectionEntryActivities = new ArrayMap<String, ArrayList<LocalEntryActivity>>();
          final ArrayMap<String, ArrayList<LocalBonus>> _collectionGifts = new ArrayMap<String, ArrayList<LocalBonus>>();
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfRecordedOn);
            // Two entries with the same recorded_on text share one key here, so both LocalEntry
            // objects later receive the same list instance.
            if (_collectionEntryActivities.get(_tmpKey) == null) {
              _collectionEntryActivities.put(_tmpKey, new ArrayList<LocalEntryActivity>());
            }
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfRecordedOn);
            if (_collectionGifts.get(_tmpKey_1) == null) {
              _collectionGifts.put(_tmpKey_1, new ArrayList<LocalBonus>());
            }
          }
          // Rewinds to before the first row; without this the second loop's moveToNext would fail
          // at once and the result would be empty.
          _cursor.moveToPosition(-1);
          // Fills the lists already stored in the maps in place; the entry-activities loader in
          // turn loads each record's activity details.
          __fetchRelationshipentryActivitiesAscomSelvoviaWoaDataEntriesLocalLocalEntryActivity(_collectionEntryActivities);
          __fetchRelationshipgiftsAscomSelvoviaWoaDataActivitysummaryLocalLocalBonus(_collectionGifts);
          // Capacity equals the row count because each row yields exactly one LocalEntry.
          final List<LocalEntry> _result = new ArrayList<LocalEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalEntry _item;
            final EntryEntity _tmpEntry;
            // EntryEntity is null only when every one of the thirteen columns is NULL; if any
            // column has a value the entity is built.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWeekNumber) && _cursor.isNull(_cursorIndexOfRecordedOn) && _cursor.isNull(_cursorIndexOfTotalPoints) && _cursor.isNull(_cursorIndexOfTriviaPoints) && _cursor.isNull(_cursorIndexOfActivityPoints) && _cursor.isNull(_cursorIndexOfIsRecorded) && _cursor.isNull(_cursorIndexOfManuallyRecorded) && _cursor.isNull(_cursorIndexOfAvailable) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfHasActivities) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNotes))) {
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId);
              }
              final int _tmpWeekNumber;
              _tmpWeekNumber = _cursor.getInt(_cursorIndexOfWeekNumber);
              final LocalDate _tmpRecordedOn;
              // The stored text is parsed back into a LocalDate by the shared converter.
              _tmpRecordedOn = Converters.toLocalDate(_cursor.getString(_cursorIndexOfRecordedOn));
              final int _tmpTotalPoints;
              _tmpTotalPoints = _cursor.getInt(_cursorIndexOfTotalPoints);
              final int _tmpTriviaPoints;
              _tmpTriviaPoints = _cursor.getInt(_cursorIndexOfTriviaPoints);
              final int _tmpActivityPoints;
              _tmpActivityPoints = _cursor.getInt(_cursorIndexOfActivityPoints);
              final boolean _tmpIsRecorded;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsRecorded);
              // Any nonzero stored value reads as true, for example 1 gives true and 0 gives
              // false.
              _tmpIsRecorded = _tmp != 0;
              final boolean _tmpManuallyRecorded;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfManuallyRecorded);
              _tmpManuallyRecorded = _tmp_1 != 0;
              final boolean _tmpAvailable;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfAvailable);
              _tmpAvailable = _tmp_2 != 0;
              final boolean _tmpLocked;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfLocked);
              _tmpLocked = _tmp_3 != 0;
              final boolean _tmpHasActivities;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasActivities);
              _tmpHasActivities = _tmp_4 != 0;
              final long _tmpUserId;
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _tmpEntry = new EntryEntity(_tmpId,_tmpWeekNumber,_tmpRecordedOn,_tmpTotalPoints,_tmpTriviaPoints,_tmpActivityPoints,_tmpIsRecorded,_tmpManuallyRecorded,_tmpAvailable,_tmpLocked,_tmpHasActivities,_tmpUserId,_tmpNotes);
            }  else  {
              _tmpEntry = null;
            }
            // Looks up children with the same recorded_on text used as the key in the first pass;
            // the fallback ensures the field is never null, even if the key is missing.
            ArrayList<LocalEntryActivity> _tmpEntryActivitiesCollection = _collectionEntryActivities.get(_cursor.getString(_cursorIndexOfRecordedOn));
            if (_tmpEntryActivitiesCollection == null) {
              _tmpEntryActivitiesCollection = new ArrayList<LocalEntryActivity>();
            }
            ArrayList<LocalBonus> _tmpGiftsCollection = _collectionGifts.get(_cursor.getString(_cursorIndexOfRecordedOn));
            if (_tmpGiftsCollection == null) {
              _tmpGiftsCollection = new ArrayList<LocalBonus>();
            }
            // LocalEntry fields are assigned directly rather than through a constructor.
            _item = new LocalEntry();
            _item.entry = _tmpEntry;
            _item.entryActivities = _tmpEntryActivitiesCollection;
            _item.gifts = _tmpGiftsCollection;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws, so a failing read does not leak it.
          _cursor.close();
        }
      }

      // Returns the pooled statement when the callable is garbage collected, which happens only
      // once the Single holding it is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable form of the entry read, limited to one week; RxRoom reruns the callable and emits a
   * fresh list whenever any of the four named tables changes.
   */
  @Override
  public Observable<List<LocalEntry>> getEntriesWithUpdates(final int week) {
    final String _sql = "SELECT * FROM entries WHERE week_number = ? ORDER BY recorded_on ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The week is bound to the single placeholder, so only rows with that exact week_number are
    // returned.
    _statement.bindLong(_argIndex, week);
    // Child tables are listed because their rows feed the nested lists; a change to gifts alone,
    // for example, still triggers a new emission.
    return RxRoom.createObservable(__db, false, new String[]{"activities","entry_activities","gifts","entries"}, new Callable<List<LocalEntry>>() {
      @Override
      public List<LocalEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWeekNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "week_number");
          final int _cursorIndexOfRecordedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded_on");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfTriviaPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "trivia_points");
          final int _cursorIndexOfActivityPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_points");
          final int _cursorIndexOfIsRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recorded");
          final int _cursorIndexOfManuallyRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "manually_recorded");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfHasActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "has_activities");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final ArrayMap<String, ArrayList<LocalEntryActivity>> _collectionEntryActivities = new ArrayMap<String, ArrayList<LocalEntryActivity>>();
          final ArrayMap<String, ArrayList<LocalBonus>> _collectionGifts = new ArrayMap<String, ArrayList<LocalBonus>>();
          // First pass collects the distinct dates for this week only, so the child queries fetch
          // only that week's activity records and gifts.
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfRecordedOn);
            if (_collectionEntryActivities.get(_tmpKey) == null) {
              _collectionEntryActivities.put(_tmpKey, new ArrayList<LocalEntryActivity>());
            }
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfRecordedOn);
            if (_collectionGifts.get(_tmpKey_1) == null) {
              _collectionGifts.put(_tmpKey_1, new ArrayList<LocalBonus>());
            }
          }
          // Rewind needed before the mapping pass, as in getAllEntries.
          _cursor.moveToPosition(-1);
          __fetchRelationshipentryActivitiesAscomSelvoviaWoaDataEntriesLocalLocalEntryActivity(_collectionEntryActivities);
          __fetchRelationshipgiftsAscomSelvoviaWoaDataActivitysummaryLocalLocalBonus(_collectionGifts);
          final List<LocalEntry> _result = new ArrayList<LocalEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalEntry _item;
            final EntryEntity _tmpEntry;
            // As in getAllEntries, an entry is null only when every selected column is NULL.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWeekNumber) && _cursor.isNull(_cursorIndexOfRecordedOn) && _cursor.isNull(_cursorIndexOfTotalPoints) && _cursor.isNull(_cursorIndexOfTriviaPoints) && _cursor.isNull(_cursorIndexOfActivityPoints) && _cursor.isNull(_cursorIndexOfIsRecorded) && _cursor.isNull(_cursorIndexOfManuallyRecorded) && _cursor.isNull(_cursorIndexOfAvailable) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfHasActivities) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNotes))) {
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId);
              }
              final int _tmpWeekNumber;
              _tmpWeekNumber = _cursor.getInt(_cursorIndexOfWeekNumber);
              final LocalDate _tmpRecordedOn;
              _tmpRecordedOn = Converters.toLocalDate(_cursor.getString(_cursorIndexOfRecordedOn));
              final int _tmpTotalPoints;
              _tmpTotalPoints = _cursor.getInt(_cursorIndexOfTotalPoints);
              final int _tmpTriviaPoints;
              _tmpTriviaPoints = _cursor.getInt(_cursorIndexOfTriviaPoints);
              final int _tmpActivityPoints;
              _tmpActivityPoints = _cursor.getInt(_cursorIndexOfActivityPoints);
              final boolean _tmpIsRecorded;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsRecorded);
              _tmpIsRecorded = _tmp != 0;
              final boolean _tmpManuallyRecorded;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfManuallyRecorded);
              _tmpManuallyRecorded = _tmp_1 != 0;
              final boolean _tmpAvailable;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfAvailable);
              _tmpAvailable = _tmp_2 != 0;
              final boolean _tmpLocked;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfLocked);
              _tmpLocked = _tmp_3 != 0;
              final boolean _tmpHasActivities;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasActivities);
              _tmpHasActivities = _tmp_4 != 0;
              final long _tmpUserId;
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _tmpEntry = new EntryEntity(_tmpId,_tmpWeekNumber,_tmpRecordedOn,_tmpTotalPoints,_tmpTriviaPoints,_tmpActivityPoints,_tmpIsRecorded,_tmpManuallyRecorded,_tmpAvailable,_tmpLocked,_tmpHasActivities,_tmpUserId,_tmpNotes);
            }  else  {
              _tmpEntry = null;
            }
            // Entries sharing a date share a children list; a date with no children gets a new
            // empty list.
            ArrayList<LocalEntryActivity> _tmpEntryActivitiesCollection = _collectionEntryActivities.get(_cursor.getString(_cursorIndexOfRecordedOn));
            if (_tmpEntryActivitiesCollection == null) {
              _tmpEntryActivitiesCollection = new ArrayList<LocalEntryActivity>();
            }
            ArrayList<LocalBonus> _tmpGiftsCollection = _collectionGifts.get(_cursor.getString(_cursorIndexOfRecordedOn));
            if (_tmpGiftsCollection == null) {
              _tmpGiftsCollection = new ArrayList<LocalBonus>();
            }
            _item = new LocalEntry();
            _item.entry = _tmpEntry;
            _item.entryActivities = _tmpEntryActivitiesCollection;
            _item.gifts = _tmpGiftsCollection;
            _result.add(_item);
          }
          // The list may be empty when no entry has this week number; it is still emitted.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes one entry_activities row by id together with the activity details whose activity_id
   * matches; it reruns on any change to either table.
   */
  @Override
  public Observable<LocalEntryActivity> getEntryActivityWithUpdates(final long id) {
    final String _sql = "SELECT * FROM entry_activities WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound to the single placeholder of the WHERE clause.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createObservable(__db, false, new String[]{"activities","entry_activities"}, new Callable<LocalEntryActivity>() {
      @Override
      public LocalEntryActivity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfRecordedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded_on");
          final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeels = CursorUtil.getColumnIndexOrThrow(_cursor, "feels");
          // Keys are activity_id values, collected from every returned row, although only the
          // first row is mapped later.
          final LongSparseArray<ArrayList<LocalActivity>> _collectionUserActivity = new LongSparseArray<ArrayList<LocalActivity>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfActivityId);
            ArrayList<LocalActivity> _tmpUserActivitiesCollection = _collectionUserActivity.get(_tmpKey);
            if (_tmpUserActivitiesCollection == null) {
              _tmpUserActivitiesCollection = new ArrayList<LocalActivity>();
              // The new list is stored right away, so a repeated activity_id reuses it instead of
              // allocating another.
              _collectionUserActivity.put(_tmpKey, _tmpUserActivitiesCollection);
            }
          }
          // Rewind so moveToFirst and the activity loader start from a known position.
          _cursor.moveToPosition(-1);
          // Appends all matching activities rows to the lists in the sparse array before the
          // result object is built.
          __fetchRelationshipactivitiesAscomSelvoviaWoaDataActivitiesLocalActivity(_collectionUserActivity);
          final LocalEntryActivity _result;
          // Only the first row is mapped; when no row has this id, the callable returns null
          // instead of an object.
          if(_cursor.moveToFirst()) {
            final EntryActivityEntity _tmpEntryActivity;
            // The entity is null only when all five columns are NULL.
            if (! (_cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfRecordedOn) && _cursor.isNull(_cursorIndexOfActivityId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfFeels))) {
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
              final LocalDate _tmpRecordedOn;
              _tmpRecordedOn = Converters.toLocalDate(_cursor.getString(_cursorIndexOfRecordedOn));
              final long _tmpActivityId;
              _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
              final Long _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
              }
              final Integer _tmpFeels;
              if (_cursor.isNull(_cursorIndexOfFeels)) {
                _tmpFeels = null;
              } else {
                // feels stays null when the column is NULL, instead of becoming 0 from getInt.
                _tmpFeels = _cursor.getInt(_cursorIndexOfFeels);
              }
              _tmpEntryActivity = new EntryActivityEntity(_tmpKey_1,_tmpRecordedOn,_tmpActivityId,_tmpId_1,_tmpFeels);
            }  else  {
              _tmpEntryActivity = null;
            }
            // Every activities row sharing this activity_id is attached; an id with no detail rows
            // gets an empty list.
            ArrayList<LocalActivity> _tmpUserActivitiesCollection_1 = _collectionUserActivity.get(_cursor.getLong(_cursorIndexOfActivityId));
            if (_tmpUserActivitiesCollection_1 == null) {
              _tmpUserActivitiesCollection_1 = new ArrayList<LocalActivity>();
            }
            _result = new LocalEntryActivity();
            _result.entryActivity = _tmpEntryActivity;
            _result.userActivity = _tmpUserActivitiesCollection_1;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes entry_activities rows whose recorded_on text equals any given date, in one statement
   * inside a transaction.
   */
  @Override
  public void deleteActivities(final List<LocalDate> notAnswered) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM entry_activities WHERE recorded_on IN(");
    final int _inputSize = notAnswered.size();
    // One placeholder per date, for example three dates give IN(?,?,?); the SQL text therefore
    // changes with list size and is compiled for each call.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (LocalDate _item : notAnswered) {
      final String _tmp;
      // Dates go through the same converter used by the inserts so the text matches stored values
      // exactly; a null becomes NULL, which IN never matches, so it deletes nothing.
      _tmp = Converters.fromLocalDate(_item);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // The delete runs in a transaction, so an exception during execution rolls it back.
    __db.beginTransaction();
    try {
      // The affected row count is returned by SQLite but not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same statement-building and transaction pattern as deleteActivities, applied to the gifts
   * table.
   */
  @Override
  public void deleteGifts(final List<LocalDate> notAnswered) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM gifts WHERE recorded_on IN(");
    final int _inputSize = notAnswered.size();
    // Placeholder count equals the number of dates passed, one ? each.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (LocalDate _item : notAnswered) {
      final String _tmp;
      // Uses the same date text format the gifts adapter stores, so equality matches.
      _tmp = Converters.fromLocalDate(_item);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads activity detail rows for every activity_id key in the map and appends each one to that
   * key's list; the lists are filled in place and nothing is returned. An empty map skips the
   * query entirely.
   */
  private void __fetchRelationshipactivitiesAscomSelvoviaWoaDataActivitiesLocalActivity(
      final LongSparseArray<ArrayList<LocalActivity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit SQLite's bind parameter limit.
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<LocalActivity>> _tmpInnerMap = new LongSparseArray<ArrayList<LocalActivity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      // _tmpIndex counts keys in the current batch while _mapIndex walks the whole map; for 2 ×
      // MAX_BIND_PARAMETER_CNT + 5 keys this makes two full batches and a final batch of 5.
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The batch maps hold the same list objects as the caller's map, so rows appended during
        // the recursive calls end up in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipactivitiesAscomSelvoviaWoaDataActivitiesLocalActivity(_tmpInnerMap);
          // A new map is started after each full batch, so the batch just loaded is never sent
          // again.
          _tmpInnerMap = new LongSparseArray<ArrayList<LocalActivity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys that did not fill a whole batch.
      if(_tmpIndex > 0) {
        __fetchRelationshipactivitiesAscomSelvoviaWoaDataActivitiesLocalActivity(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Column names are listed explicitly so the indexes below resolve by name and do not depend on
    // table layout.
    _stringBuilder.append("SELECT `activity_id`,`id`,`date_answered`,`bookmarked`,`name`,`blurb`,`image`,`content`,`category`,`category_key`,`question`,`answers`,`correct_answer`,`week`,`sequence` FROM `activities` WHERE `activity_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pooled statement holds exactly one argument slot per key.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize+0);
    int _argIndex = 1;
    // Keys are bound in the sparse array's index order, one per placeholder starting at position
    // 1.
    for (int i=0; i<_map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column is absent, nothing can be matched, so the lists are left as they are.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "activity_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // A missing column gives -1 here and falls back to 0, false or null below instead of
      // throwing.
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndex(_cursor, "activity_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfDateAnswered = CursorUtil.getColumnIndex(_cursor, "date_answered");
      final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndex(_cursor, "bookmarked");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfBlurb = CursorUtil.getColumnIndex(_cursor, "blurb");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "image");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
      final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndex(_cursor, "category_key");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndex(_cursor, "question");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndex(_cursor, "answers");
      final int _cursorIndexOfCorrectAnswer = CursorUtil.getColumnIndex(_cursor, "correct_answer");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndex(_cursor, "week");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndex(_cursor, "sequence");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // The row's activity_id selects the list to fill; a key absent from the map is skipped.
        ArrayList<LocalActivity> _tmpRelation = _map.get(_tmpKey);
        // Several activities rows may share one activity_id; each becomes its own LocalActivity in
        // the same list.
        if (_tmpRelation != null) {
          final LocalActivity _item_1;
          final long _tmpActivityId;
          if (_cursorIndexOfActivityId == -1) {
            _tmpActivityId = 0;
          } else {
            _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
          }
          final Long _tmpId;
          if (_cursorIndexOfId == -1) {
            _tmpId = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
          }
          final LocalDate _tmpDateAnswered;
          if (_cursorIndexOfDateAnswered == -1) {
            _tmpDateAnswered = null;
          } else {
            // Stored date text is parsed back with the shared converter.
            _tmpDateAnswered = Converters.toLocalDate(_cursor.getString(_cursorIndexOfDateAnswered));
          }
          final boolean _tmpBookmarked;
          if (_cursorIndexOfBookmarked == -1) {
            _tmpBookmarked = false;
          } else {
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBookmarked);
            // Any nonzero value reads as bookmarked.
            _tmpBookmarked = _tmp != 0;
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpBlurb;
          if (_cursorIndexOfBlurb == -1) {
            _tmpBlurb = null;
          } else {
            _tmpBlurb = _cursor.getString(_cursorIndexOfBlurb);
          }
          final String _tmpImage;
          if (_cursorIndexOfImage == -1) {
            _tmpImage = null;
          } else {
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
          }
          final String _tmpContent;
          if (_cursorIndexOfContent == -1) {
            _tmpContent = null;
          } else {
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
          }
          final String _tmpCategory;
          if (_cursorIndexOfCategory == -1) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
          }
          final String _tmpCategoryKey;
          if (_cursorIndexOfCategoryKey == -1) {
            _tmpCategoryKey = null;
          } else {
            _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
          }
          final String _tmpQuestion;
          if (_cursorIndexOfQuestion == -1) {
            _tmpQuestion = null;
          } else {
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
          }
          final List<String> _tmpAnswers;
          if (_cursorIndexOfAnswers == -1) {
            _tmpAnswers = null;
          } else {
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAnswers);
            // The JSON text written by listToJson is turned back into a list of answers.
            _tmpAnswers = Converters.jsonToList(_tmp_1);
          }
          final String _tmpCorrectAnswer;
          if (_cursorIndexOfCorrectAnswer == -1) {
            _tmpCorrectAnswer = null;
          } else {
            _tmpCorrectAnswer = _cursor.getString(_cursorIndexOfCorrectAnswer);
          }
          final int _tmpWeek;
          if (_cursorIndexOfWeek == -1) {
            _tmpWeek = 0;
          } else {
            _tmpWeek = _cursor.getInt(_cursorIndexOfWeek);
          }
          final int _tmpSequence;
          if (_cursorIndexOfSequence == -1) {
            _tmpSequence = 0;
          } else {
            _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
          }
          _item_1 = new LocalActivity(_tmpActivityId,_tmpId,_tmpDateAnswered,_tmpBookmarked,_tmpName,_tmpBlurb,_tmpImage,_tmpContent,_tmpCategory,_tmpCategoryKey,_tmpQuestion,_tmpAnswers,_tmpCorrectAnswer,_tmpWeek,_tmpSequence);
          // Appends into the caller's list, which is how results reach the caller without a return
          // value.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even if building an object throws.
      _cursor.close();
    }
  }

  /**
   * Loads entry_activities rows whose recorded_on text is among the map's keys, attaches the
   * activity details for each, and appends the result to the list of its date. It is the middle
   * level of the entries, entry activities and activities nesting.
   */
  private void __fetchRelationshipentryActivitiesAscomSelvoviaWoaDataEntriesLocalLocalEntryActivity(
      final ArrayMap<String, ArrayList<LocalEntryActivity>> _map) {
    Set<String> __mapKeySet = null;
    __mapKeySet = _map.keySet();
    // With no keys there is nothing to query, so no SQL runs.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit SQLite's bind parameter limit.
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<LocalEntryActivity>> _tmpInnerMap = new ArrayMap<String, ArrayList<LocalEntryActivity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Batch maps share value lists with the outer map, as in the activities loader, so
        // recursive calls fill the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipentryActivitiesAscomSelvoviaWoaDataEntriesLocalLocalEntryActivity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<LocalEntryActivity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial batch.
      if(_tmpIndex > 0) {
        __fetchRelationshipentryActivitiesAscomSelvoviaWoaDataEntriesLocalLocalEntryActivity(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the five entry_activities columns for the requested dates.
    _stringBuilder.append("SELECT `key`,`recorded_on`,`activity_id`,`id`,`feels` FROM `entry_activities` WHERE `recorded_on` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument slot per distinct date key.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize+0);
    int _argIndex = 1;
    // Keys are bound in key-set iteration order; a null date key is bound as NULL, which IN never
    // matches, so that key keeps an empty list.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Without recorded_on a row cannot be assigned to a date, so the method returns and leaves
      // the lists unfilled.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recorded_on");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "key");
      final int _cursorIndexOfRecordedOn = CursorUtil.getColumnIndex(_cursor, "recorded_on");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndex(_cursor, "activity_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfFeels = CursorUtil.getColumnIndex(_cursor, "feels");
      // Nested map for this batch only, keyed by activity_id, filled by a first pass over the
      // rows.
      final LongSparseArray<ArrayList<LocalActivity>> _collectionUserActivity = new LongSparseArray<ArrayList<LocalActivity>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // Collects every activity_id on the cursor so the activity details load in one grouped
        // query.
        _tmpKey = _cursor.getLong(_cursorIndexOfActivityId);
        if (_collectionUserActivity.get(_tmpKey) == null) {
          _collectionUserActivity.put(_tmpKey, new ArrayList<LocalActivity>());
        }
      }
      // Rewind so the mapping pass sees every row again.
      _cursor.moveToPosition(-1);
      // Fills the nested lists before the entry activity objects that reference them are built.
      __fetchRelationshipactivitiesAscomSelvoviaWoaDataActivitiesLocalActivity(_collectionUserActivity);
      while(_cursor.moveToNext()) {
        final String _tmpKey_1;
        _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        // The row's date text must equal a map key exactly; a row that matches no key is skipped.
        ArrayList<LocalEntryActivity> _tmpRelation = _map.get(_tmpKey_1);
        if (_tmpRelation != null) {
          final LocalEntryActivity _item_1;
          final EntryActivityEntity _tmpEntryActivity;
          // A column that is missing or NULL counts as empty; the entity is null only when all
          // five are empty.
          if (! ((_cursorIndexOfKey == -1 || _cursor.isNull(_cursorIndexOfKey)) && (_cursorIndexOfRecordedOn == -1 || _cursor.isNull(_cursorIndexOfRecordedOn)) && (_cursorIndexOfActivityId == -1 || _cursor.isNull(_cursorIndexOfActivityId)) && (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && (_cursorIndexOfFeels == -1 || _cursor.isNull(_cursorIndexOfFeels)))) {
            final String _tmpKey_2;
            if (_cursorIndexOfKey == -1) {
              _tmpKey_2 = null;
            } else {
              _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
            }
            final LocalDate _tmpRecordedOn;
            if (_cursorIndexOfRecordedOn == -1) {
              _tmpRecordedOn = null;
            } else {
              _tmpRecordedOn = Converters.toLocalDate(_cursor.getString(_cursorIndexOfRecordedOn));
            }
            final long _tmpActivityId;
            if (_cursorIndexOfActivityId == -1) {
              _tmpActivityId = 0;
            } else {
              _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
            }
            final Long _tmpId;
            if (_cursorIndexOfId == -1) {
              _tmpId = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId);
              }
            }
            final Integer _tmpFeels;
            if (_cursorIndexOfFeels == -1) {
              _tmpFeels = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfFeels)) {
                _tmpFeels = null;
              } else {
                // feels is read only when present and non-null, otherwise it stays null.
                _tmpFeels = _cursor.getInt(_cursorIndexOfFeels);
              }
            }
            _tmpEntryActivity = new EntryActivityEntity(_tmpKey_2,_tmpRecordedOn,_tmpActivityId,_tmpId,_tmpFeels);
          }  else  {
            _tmpEntryActivity = null;
          }
          // Activity rows with this record's activity_id; an empty list when none exist.
          ArrayList<LocalActivity> _tmpUserActivitiesCollection = _collectionUserActivity.get(_cursor.getLong(_cursorIndexOfActivityId));
          if (_tmpUserActivitiesCollection == null) {
            _tmpUserActivitiesCollection = new ArrayList<LocalActivity>();
          }
          _item_1 = new LocalEntryActivity();
          _item_1.entryActivity = _tmpEntryActivity;
          _item_1.userActivity = _tmpUserActivitiesCollection;
          // Several records can share a date, so one date's list may hold many entry activities.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads gift rows whose recorded_on text is among the map's keys and appends each to that date's
   * list, using the same empty check and batching rules as the other loaders.
   */
  private void __fetchRelationshipgiftsAscomSelvoviaWoaDataActivitysummaryLocalLocalBonus(
      final ArrayMap<String, ArrayList<LocalBonus>> _map) {
    Set<String> __mapKeySet = null;
    __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit SQLite's bind parameter limit.
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<LocalBonus>> _tmpInnerMap = new ArrayMap<String, ArrayList<LocalBonus>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Batch maps share value lists with the caller, so gifts appended while loading a batch
        // reach the caller.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipgiftsAscomSelvoviaWoaDataActivitysummaryLocalLocalBonus(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<LocalBonus>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the keys left after the last full batch.
      if(_tmpIndex > 0) {
        __fetchRelationshipgiftsAscomSelvoviaWoaDataActivitysummaryLocalLocalBonus(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects all six gift columns for the requested dates.
    _stringBuilder.append("SELECT `bonus_id`,`recorded_on`,`user_id`,`type`,`user_name`,`image_url` FROM `gifts` WHERE `recorded_on` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize+0);
    int _argIndex = 1;
    // Keys are bound one per placeholder in iteration order; a null key is bound as NULL and
    // matches no rows.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing recorded_on column means no row can be matched, so the method returns early.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recorded_on");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfBonusId = CursorUtil.getColumnIndex(_cursor, "bonus_id");
      final int _cursorIndexOfRecordedOn = CursorUtil.getColumnIndex(_cursor, "recorded_on");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "user_name");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "image_url");
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Gifts whose date text matches no key are ignored.
        ArrayList<LocalBonus> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LocalBonus _item_1;
          final int _tmpBonusId;
          if (_cursorIndexOfBonusId == -1) {
            _tmpBonusId = 0;
          } else {
            // bonus_id is read as an int, matching the LocalBonus constructor parameter.
            _tmpBonusId = _cursor.getInt(_cursorIndexOfBonusId);
          }
          final LocalDate _tmpRecordedOn;
          if (_cursorIndexOfRecordedOn == -1) {
            _tmpRecordedOn = null;
          } else {
            _tmpRecordedOn = Converters.toLocalDate(_cursor.getString(_cursorIndexOfRecordedOn));
          }
          final long _tmpUserId;
          if (_cursorIndexOfUserId == -1) {
            _tmpUserId = 0;
          } else {
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          }
          final LocalBonus.GiftType _tmpType;
          if (_cursorIndexOfType == -1) {
            _tmpType = null;
          } else {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            // Stored type text is turned back into a GiftType by the shared converter.
            _tmpType = Converters.toGiftType(_tmp);
          }
          final String _tmpUserName;
          if (_cursorIndexOfUserName == -1) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          }
          final String _tmpImageUrl;
          if (_cursorIndexOfImageUrl == -1) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          // Each row becomes one LocalBonus, and several gifts on the same date are appended to
          // the same list.
          _item_1 = new LocalBonus(_tmpBonusId,_tmpRecordedOn,_tmpUserId,_tmpType,_tmpUserName,_tmpImageUrl);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
