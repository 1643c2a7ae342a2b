/*
 * Implements ActivityDao on Room for the activities table: a batch insert with replace, plus reads
 * that either run once (Single) or run again whenever the activities table changes (Observable,
 * Flowable). Every read goes through __readList and the one row converter, so a column change must
 * be made in the insert's column list, its bind order and the converter together. Answer dates and
 * answer lists go through Converters as strings.
 */
package com.selvovia.woa.data.activities;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvovia.woa.data.db.Converters;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.LocalDate;

/**
 * Room DAO for the `activities` table, keyed by activity_id. answers is stored as a JSON array.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityDao_Impl implements ActivityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalActivity> __insertionAdapterOfLocalActivity;

  public ActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalActivity = new EntityInsertionAdapter<LocalActivity>(__db) {
      @Override
      public String createQuery() {
        // There are 15 placeholders, and bind fills them as indices 1 to 15 in this column order.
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
        _tmp = Converters.fromLocalDate(value.getDateAnswered());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        // The boolean is stored as 1 or 0.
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
        // The answer list is stored as the text that Converters.listToJson returns.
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
        // week and sequence are primitive ints, so they are never bound as NULL.
        stmt.bindLong(14, value.getWeek());
        stmt.bindLong(15, value.getSequence());
      }
    };
  }

  @Override
  public Completable insertActivities(final List<LocalActivity> activities) {
    // Nothing is written until the Completable is subscribed; the whole list goes in one
    // transaction, so an exception leaves none of its rows.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalActivity.insert(activities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Emits nothing while no row has this activity id.
   */
  @Override
  public Observable<LocalActivity> getActivityWithUpdates(final long id) {
    final String _sql = "SELECT * FROM activities WHERE activity_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // RxRoom re-runs call whenever the activities table is invalidated, so subscribers see each
    // change.
    return RxRoom.createObservable(__db, false, new String[]{"activities"}, new Callable<LocalActivity>() {
      @Override
      public LocalActivity call() throws Exception {
        final List<LocalActivity> _list = __readList(_statement);
        // Only the first matching row is used.
        return _list.isEmpty() ? null : _list.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LocalActivity>> getActivitiesWithQuizAnswered() {
    // An activity counts as answered exactly when date_answered is set, the same rule as
    // LocalActivity.quizAnswered.
    final String _sql = "SELECT * FROM activities WHERE date_answered IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<LocalActivity>>() {
      @Override
      public List<LocalActivity> call() throws Exception {
        return __readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<LocalActivity>> getAllActivitiesWithUpdates() {
    final String _sql = "SELECT * FROM activities ORDER BY week, sequence";
    // The order is by week, then by sequence within a week.
    return __listFlowable(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Flowable<List<LocalActivity>> getWeeklyActivitiesWithUpdates(final List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM activities WHERE activity_id IN (");
    final int _inputSize = ids.size();
    // Three ids give "IN (?,?,?)", bound in order as indices 1 to 3; an empty list appends no
    // placeholders.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY week, sequence");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        // A null id is bound as NULL, which an IN test never matches.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __listFlowable(_statement);
  }

  // Shared by both list Flowables; each tracks the activities table, and its statement is released
  // when the Callable is finalized.
  private Flowable<List<LocalActivity>> __listFlowable(final RoomSQLiteQuery _statement) {
    return RxRoom.createFlowable(__db, false, new String[]{"activities"}, new Callable<List<LocalActivity>>() {
      @Override
      public List<LocalActivity> call() throws Exception {
        return __readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The cursor is closed in finally even when a row fails to convert.
  private List<LocalActivity> __readList(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<LocalActivity> _result = new ArrayList<LocalActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSelvoviaWoaDataActivitiesLocalActivity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private LocalActivity __entityCursorConverter_comSelvoviaWoaDataActivitiesLocalActivity(Cursor cursor) {
    // Column indices are looked up again for every row, and getColumnIndex returns -1 for a
    // missing column instead of throwing.
    final int _cursorIndexOfActivityId = cursor.getColumnIndex("activity_id");
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDateAnswered = cursor.getColumnIndex("date_answered");
    final int _cursorIndexOfBookmarked = cursor.getColumnIndex("bookmarked");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfBlurb = cursor.getColumnIndex("blurb");
    final int _cursorIndexOfImage = cursor.getColumnIndex("image");
    final int _cursorIndexOfContent = cursor.getColumnIndex("content");
    final int _cursorIndexOfCategory = cursor.getColumnIndex("category");
    final int _cursorIndexOfCategoryKey = cursor.getColumnIndex("category_key");
    final int _cursorIndexOfQuestion = cursor.getColumnIndex("question");
    final int _cursorIndexOfAnswers = cursor.getColumnIndex("answers");
    final int _cursorIndexOfCorrectAnswer = cursor.getColumnIndex("correct_answer");
    final int _cursorIndexOfWeek = cursor.getColumnIndex("week");
    final int _cursorIndexOfSequence = cursor.getColumnIndex("sequence");
    final long _tmpActivityId;
    _tmpActivityId = cursor.getLong(_cursorIndexOfActivityId);
    final Long _tmpId;
    // id is the only nullable number here, so it alone is checked with isNull.
    if (cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final LocalDate _tmpDateAnswered;
    _tmpDateAnswered = Converters.toLocalDate(cursor.getString(_cursorIndexOfDateAnswered));
    final boolean _tmpBookmarked;
    // Any non-zero value reads as true.
    _tmpBookmarked = cursor.getInt(_cursorIndexOfBookmarked) != 0;
    final String _tmpName;
    _tmpName = cursor.getString(_cursorIndexOfName);
    final String _tmpBlurb;
    _tmpBlurb = cursor.getString(_cursorIndexOfBlurb);
    final String _tmpImage;
    _tmpImage = cursor.getString(_cursorIndexOfImage);
    final String _tmpContent;
    _tmpContent = cursor.getString(_cursorIndexOfContent);
    final String _tmpCategory;
    _tmpCategory = cursor.getString(_cursorIndexOfCategory);
    final String _tmpCategoryKey;
    _tmpCategoryKey = cursor.getString(_cursorIndexOfCategoryKey);
    final String _tmpQuestion;
    _tmpQuestion = cursor.getString(_cursorIndexOfQuestion);
    final List<String> _tmpAnswers;
    _tmpAnswers = Converters.jsonToList(cursor.getString(_cursorIndexOfAnswers));
    final String _tmpCorrectAnswer;
    _tmpCorrectAnswer = cursor.getString(_cursorIndexOfCorrectAnswer);
    final int _tmpWeek;
    _tmpWeek = cursor.getInt(_cursorIndexOfWeek);
    final int _tmpSequence;
    _tmpSequence = cursor.getInt(_cursorIndexOfSequence);
    return new LocalActivity(_tmpActivityId,_tmpId,_tmpDateAnswered,_tmpBookmarked,_tmpName,_tmpBlurb,_tmpImage,_tmpContent,_tmpCategory,_tmpCategoryKey,_tmpQuestion,_tmpAnswers,_tmpCorrectAnswer,_tmpWeek,_tmpSequence);
  }
}
