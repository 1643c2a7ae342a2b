/*
 * Stores and reads authentication data and user records in two SQLite tables,
 * `authentication_data` and `users`, through Room. Two insertion adapters turn objects into INSERT
 * OR REPLACE statements, flattening the user's nested location, profile, image, survey, flag and
 * subscription objects into plain columns. The read methods do the reverse: they rebuild those
 * nested objects from the first row a query returns. Writes run inside a transaction when their
 * Single is subscribed. Reads are wrapped by RxRoom either as a Single, which fails when no row
 * matches, or as an Observable, which queries again whenever the `users` table changes. Each read
 * acquires its query statement once, when the DAO method is called, and releases it only when the
 * callable that holds it is finalized.
 */
package com.selvovia.woa.data.user;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvovia.woa.data.base.Image;
import com.selvovia.woa.data.db.Converters;
import com.selvovia.woa.data.promotion.Location;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the UserDao contract by returning lazy RxJava types. Calling a method only builds the
 * Single or Observable; no SQL runs until something subscribes, and every new subscription runs
 * the work again.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * The one database that every adapter, transaction and cursor query in this class goes through.
   * The insert methods open their transactions on it, and the read methods pass it to
   * DBUtil.query.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by every insertAuthData call. It maps an
   * AuthenticationData object onto the two placeholders of its insert statement.
   */
  private final EntityInsertionAdapter<AuthenticationData> __insertionAdapterOfAuthenticationData;

  /**
   * Built once in the constructor and shared by every insertUser call. It maps a User, including
   * all of its nested objects, onto forty placeholders.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter pairs a fixed SQL string with a bind method. Each placeholder index
    // used in bind must match the position of its column in that string.
    this.__insertionAdapterOfAuthenticationData = new EntityInsertionAdapter<AuthenticationData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a new row clashing with an existing key or unique column deletes
        // the old row instead of failing. Calling insert again with the same id therefore
        // overwrites the stored auth value.
        return "INSERT OR REPLACE INTO `authentication_data` (`id`,`auth`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthenticationData value) {
        // Placeholder 1 is the `id` column and placeholder 2 is `auth`, following the column list
        // above.
        stmt.bindLong(1, value.getId());
        // A null auth string is stored as SQL NULL, and getAuthData reads it back as null through
        // Cursor.getString.
        if (value.getAuth() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuth());
        }
      }
    };
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Forty columns and forty placeholders, in the order that bind below follows. Adding or
        // moving a column means changing the list, the count of `?` marks and every later bind
        // index together.
        return "INSERT OR REPLACE INTO `users` (`id`,`email`,`team_name`,`team_id`,`websocket_channel`,`current_work_progress`,`total_works_completed`,`total_points`,`active_evaluation_ids`,`completed_evaluation_ids`,`isWallExpert`,`location_id`,`location_name`,`location_parentLocationId`,`first_name`,`last_name`,`full_name`,`url`,`path`,`surveyAvailable`,`previousAnswers`,`hasNewActivities`,`showHighContrast`,`statsAvailable`,`hasSeenTutorial`,`hasSeenTeamTutorial`,`hasBeenHome`,`hasSeenAddActivitiesTutorial`,`hasSeenActivitiesTutorial`,`hasSeenLoggingTutorial`,`hasSeenReadQuizTutorial`,`hasSeenHowItWorksTutorial`,`hasSeenFriends`,`emailDaily`,`emailBadges`,`emailFriendRequests`,`emailTeam`,`emailWallPosts`,`emailGallery`,`emailUnsubscribeAll`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The scalar user fields fill placeholders 1 to 8. Nullable strings and the nullable team
        // id are bound as NULL when they are absent.
        stmt.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        if (value.getTeamName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTeamName());
        }
        // The team id is a nullable number. Binding NULL here lets the reader tell "no team" apart
        // from a team id of 0 with its isNull check.
        if (value.getTeamId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTeamId());
        }
        if (value.getWebsocketChannel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWebsocketChannel());
        }
        // The three counters are bound without a null check, and getUser reads them back with
        // getInt. Any value outside the int range would not survive the round trip.
        stmt.bindLong(6, value.getCurrentWorkProgress());
        stmt.bindLong(7, value.getTotalWorksCompleted());
        stmt.bindLong(8, value.getTotalPoints());
        final String _tmp;
        // The list of ids is stored as one text column through Converters.listToString. If the
        // converter returns null, the column is set to NULL. getUser reverses this with
        // Converters.stringToList.
        _tmp = Converters.listToString(value.getActiveEvaluationDefinitionIds());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.listToString(value.getCompletedEvaluationDefinitionIds());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The reader turns any
        // non-zero integer back into true.
        final int _tmp_2;
        _tmp_2 = value.isWallExpert() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        // The Location object is flattened into columns 12 to 14. A null Location writes NULL into
        // all three, which is exactly the state the reader maps back to a null Location.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          // Each part of a present Location may still be null on its own. Each one is bound
          // separately, so a Location with only a name stores NULL for both id columns.
          if (_tmpLocation.getId() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpLocation.getId());
          }
          if (_tmpLocation.getName() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpLocation.getName());
          }
          if (_tmpLocation.getParentLocationId() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmpLocation.getParentLocationId());
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // The Profile object covers columns 15 to 19, and its nested Image takes the last two of
        // those, 18 and 19.
        final Profile _tmpProfile = value.getProfile();
        if (_tmpProfile != null) {
          if (_tmpProfile.getFirstName() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpProfile.getFirstName());
          }
          if (_tmpProfile.getLastName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpProfile.getLastName());
          }
          if (_tmpProfile.getFullName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpProfile.getFullName());
          }
          // The Image object nested inside the Profile maps to the `url` and `path` columns. These
          // columns have no prefix, unlike the location columns.
          final Image _tmpImage = _tmpProfile.getImage();
          if (_tmpImage != null) {
            if (_tmpImage.getUrl() == null) {
              stmt.bindNull(18);
            } else {
              stmt.bindString(18, _tmpImage.getUrl());
            }
            if (_tmpImage.getPath() == null) {
              stmt.bindNull(19);
            } else {
              stmt.bindString(19, _tmpImage.getPath());
            }
          } else {
            // A Profile without an image still writes its names. The reader then rebuilds the
            // Profile with a null Image, because both image columns are NULL.
            stmt.bindNull(18);
            stmt.bindNull(19);
          }
        } else {
          // With no Profile at all, the image columns are cleared as well, so all five columns 15
          // to 19 read back as NULL and the reader yields a null Profile.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // The SurveyStatus object fills columns 20 and 21, storing each of its two booleans as 1
        // or 0.
        final SurveyStatus _tmpSurveyStatus = value.getSurveyStatus();
        if (_tmpSurveyStatus != null) {
          final int _tmp_3;
          _tmp_3 = _tmpSurveyStatus.getSurveyAvailable() ? 1 : 0;
          stmt.bindLong(20, _tmp_3);
          final int _tmp_4;
          _tmp_4 = _tmpSurveyStatus.getPreviousAnswers() ? 1 : 0;
          stmt.bindLong(21, _tmp_4);
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // The UserFlags object fills the twelve columns 22 to 33 in a fixed order. Each flag is a
        // boolean stored as 1 or 0, and its index must stay in step with the column list and with
        // the reader's UserFlags constructor order.
        final UserFlags _tmpFlags = value.getFlags();
        if (_tmpFlags != null) {
          final int _tmp_5;
          _tmp_5 = _tmpFlags.getHasNewActivities() ? 1 : 0;
          stmt.bindLong(22, _tmp_5);
          final int _tmp_6;
          _tmp_6 = _tmpFlags.getShowHighContrast() ? 1 : 0;
          stmt.bindLong(23, _tmp_6);
          final int _tmp_7;
          _tmp_7 = _tmpFlags.getStatsAvailable() ? 1 : 0;
          stmt.bindLong(24, _tmp_7);
          final int _tmp_8;
          _tmp_8 = _tmpFlags.getHasSeenTutorial() ? 1 : 0;
          stmt.bindLong(25, _tmp_8);
          final int _tmp_9;
          _tmp_9 = _tmpFlags.getHasSeenTeamTutorial() ? 1 : 0;
          stmt.bindLong(26, _tmp_9);
          final int _tmp_10;
          _tmp_10 = _tmpFlags.getHasBeenHome() ? 1 : 0;
          stmt.bindLong(27, _tmp_10);
          final int _tmp_11;
          _tmp_11 = _tmpFlags.getHasSeenAddActivitiesTutorial() ? 1 : 0;
          stmt.bindLong(28, _tmp_11);
          final int _tmp_12;
          _tmp_12 = _tmpFlags.getHasSeenActivitiesTutorial() ? 1 : 0;
          stmt.bindLong(29, _tmp_12);
          final int _tmp_13;
          _tmp_13 = _tmpFlags.getHasSeenLoggingTutorial() ? 1 : 0;
          stmt.bindLong(30, _tmp_13);
          final int _tmp_14;
          _tmp_14 = _tmpFlags.getHasSeenReadQuizTutorial() ? 1 : 0;
          stmt.bindLong(31, _tmp_14);
          final int _tmp_15;
          _tmp_15 = _tmpFlags.getHasSeenHowItWorksTutorial() ? 1 : 0;
          stmt.bindLong(32, _tmp_15);
          final int _tmp_16;
          _tmp_16 = _tmpFlags.getHasSeenFriends() ? 1 : 0;
          stmt.bindLong(33, _tmp_16);
        } else {
          // A null UserFlags clears all twelve flag columns. On reading, the flags object is
          // rebuilt only if at least one of them is non-NULL.
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
        }
        // The UserSubscription object fills columns 34 to 40. emailDaily and emailUnsubscribeAll
        // are integers bound as they are, while the five settings in between are booleans stored
        // as 1 or 0.
        final UserSubscription _tmpSubscription = value.getSubscription();
        if (_tmpSubscription != null) {
          stmt.bindLong(34, _tmpSubscription.getEmailDaily());
          final int _tmp_17;
          _tmp_17 = _tmpSubscription.getEmailBadges() ? 1 : 0;
          stmt.bindLong(35, _tmp_17);
          final int _tmp_18;
          _tmp_18 = _tmpSubscription.getEmailFriendRequests() ? 1 : 0;
          stmt.bindLong(36, _tmp_18);
          final int _tmp_19;
          _tmp_19 = _tmpSubscription.getEmailTeam() ? 1 : 0;
          stmt.bindLong(37, _tmp_19);
          final int _tmp_20;
          _tmp_20 = _tmpSubscription.getEmailWallPosts() ? 1 : 0;
          stmt.bindLong(38, _tmp_20);
          final int _tmp_21;
          _tmp_21 = _tmpSubscription.getEmailGallery() ? 1 : 0;
          stmt.bindLong(39, _tmp_21);
          stmt.bindLong(40, _tmpSubscription.getEmailUnsubscribeAll());
        } else {
          // With no subscription, all seven columns become NULL, so getUser returns a user whose
          // subscription is null.
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
        }
      }
    };
  }

  /**
   * Writes one AuthenticationData row when the Single is subscribed. The Single emits the SQLite
   * row id that insertAndReturnId reports.
   */
  @Override
  public Single<Long> insertAuthData(final AuthenticationData authData) {
    // Single.fromCallable defers the insert until subscription. Subscribing twice inserts twice,
    // and OR REPLACE makes the second insert overwrite the first.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The insert runs inside an explicit transaction on the shared database, so the write is
        // committed as one unit.
        __db.beginTransaction();
        try {
          // insertAndReturnId binds the object through the adapter's bind method, runs the
          // statement and returns the id of the row it wrote.
          long _result = __insertionAdapterOfAuthenticationData.insertAndReturnId(authData);
          // Marking the transaction successful must happen before endTransaction. Without this
          // mark, endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // The finally block closes the transaction even when the insert throws. In that case the
          // success mark was never set, so the write is discarded and the exception reaches the
          // Single as an error.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Writes or replaces one User row through the forty-column adapter, with the same deferred,
   * transactional pattern as insertAuthData. Nested objects that are null are written as NULL
   * columns.
   */
  @Override
  public Single<Long> insertUser(final User user) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned row id comes from SQLite. The Single emits it once the transaction has
          // been marked successful.
          long _result = __insertionAdapterOfUser.insertAndReturnId(user);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Reads one authentication row. The Single fails instead of emitting when the table is empty.
   */
  @Override
  public Single<AuthenticationData> getAuthData() {
    // LIMIT 1 with no ORDER BY returns whichever row SQLite yields first. The code relies on the
    // table holding at most the one row it cares about.
    final String _sql = "SELECT * FROM authentication_data LIMIT 1";
    // The query has no arguments, hence the count of 0. The statement is acquired here, at call
    // time, not per subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle runs the callable on each subscription. The callable throws if the
    // cursor is empty.
    return RxRoom.createSingle(new Callable<AuthenticationData>() {
      @Override
      public AuthenticationData call() throws Exception {
        // The false flag asks DBUtil not to copy the cursor into memory, and null means no
        // cancellation signal. The cursor is read directly and closed below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the order of columns from SELECT * does not
          // matter. A missing column makes the lookup throw before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
          final AuthenticationData _result;
          // moveToFirst returns false on an empty result. Only the first row is used, even if more
          // were returned.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpAuth;
            _tmpAuth = _cursor.getString(_cursorIndexOfAuth);
            _result = new AuthenticationData(_tmpId,_tmpAuth);
          } else {
            _result = null;
          }
          // An empty table becomes an EmptyResultSetException that includes the SQL text.
          // Subscribers receive onError rather than a null value.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed whether mapping succeeds or throws, so a failed read does not
          // leave it open.
          _cursor.close();
        }
      }

      // The statement is shared by every subscription to this Single, so it cannot be released
      // after one run. It goes back to Room's pool only when the callable object itself is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads the user with the given id once. The Single fails with EmptyResultSetException if no
   * such row exists.
   */
  @Override
  public Single<User> getUser(final long id) {
    final String _sql = "SELECT * FROM users WHERE id = ?";
    // The statement is acquired with room for one argument. The id is bound here, once, so every
    // subscription to the returned Single queries the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<User>() {
      @Override
      public User call() throws Exception {
        // The query runs on each subscription, with the id bound at call time already in place.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All forty column indexes are resolved by name before the row is read. A schema change
          // that renames a column makes this lookup throw instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfWebsocketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "websocket_channel");
          final int _cursorIndexOfCurrentWorkProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "current_work_progress");
          final int _cursorIndexOfTotalWorksCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "total_works_completed");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfActiveEvaluationDefinitionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "active_evaluation_ids");
          final int _cursorIndexOfCompletedEvaluationDefinitionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_evaluation_ids");
          final int _cursorIndexOfWallExpert = CursorUtil.getColumnIndexOrThrow(_cursor, "isWallExpert");
          // The location columns carry a `location_` prefix in the table. Their index variables
          // take different names so that they do not clash with the user's own id index.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfParentLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_parentLocationId");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
          // The image columns `url` and `path` belong to the Profile's nested Image, not to the
          // user directly.
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfSurveyAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyAvailable");
          final int _cursorIndexOfPreviousAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "previousAnswers");
          final int _cursorIndexOfHasNewActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewActivities");
          final int _cursorIndexOfShowHighContrast = CursorUtil.getColumnIndexOrThrow(_cursor, "showHighContrast");
          final int _cursorIndexOfStatsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "statsAvailable");
          final int _cursorIndexOfHasSeenTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenTutorial");
          final int _cursorIndexOfHasSeenTeamTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenTeamTutorial");
          final int _cursorIndexOfHasBeenHome = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBeenHome");
          final int _cursorIndexOfHasSeenAddActivitiesTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenAddActivitiesTutorial");
          final int _cursorIndexOfHasSeenActivitiesTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenActivitiesTutorial");
          final int _cursorIndexOfHasSeenLoggingTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenLoggingTutorial");
          final int _cursorIndexOfHasSeenReadQuizTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenReadQuizTutorial");
          final int _cursorIndexOfHasSeenHowItWorksTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenHowItWorksTutorial");
          final int _cursorIndexOfHasSeenFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenFriends");
          final int _cursorIndexOfEmailDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "emailDaily");
          final int _cursorIndexOfEmailBadges = CursorUtil.getColumnIndexOrThrow(_cursor, "emailBadges");
          final int _cursorIndexOfEmailFriendRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "emailFriendRequests");
          final int _cursorIndexOfEmailTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "emailTeam");
          final int _cursorIndexOfEmailWallPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "emailWallPosts");
          final int _cursorIndexOfEmailGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "emailGallery");
          final int _cursorIndexOfEmailUnsubscribeAll = CursorUtil.getColumnIndexOrThrow(_cursor, "emailUnsubscribeAll");
          final User _result;
          // Only the first row is mapped. The query filters on id, so the table is expected to
          // hold at most one row with that value.
          if (_cursor.moveToFirst()) {
            final User _tmpUser;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final Long _tmpTeamId;
            // Checking isNull first keeps a NULL team id as a null Long. Reading it with getLong
            // alone would not preserve the difference between NULL and 0.
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
            }
            final String _tmpWebsocketChannel;
            _tmpWebsocketChannel = _cursor.getString(_cursorIndexOfWebsocketChannel);
            final int _tmpCurrentWorkProgress;
            _tmpCurrentWorkProgress = _cursor.getInt(_cursorIndexOfCurrentWorkProgress);
            final int _tmpTotalWorksCompleted;
            _tmpTotalWorksCompleted = _cursor.getInt(_cursorIndexOfTotalWorksCompleted);
            final int _tmpTotalPoints;
            _tmpTotalPoints = _cursor.getInt(_cursorIndexOfTotalPoints);
            final List<Long> _tmpActiveEvaluationDefinitionIds;
            // Converters.stringToList turns the stored text back into a list of ids, mirroring
            // listToString in the insert adapter.
            _tmpActiveEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfActiveEvaluationDefinitionIds));
            final List<Long> _tmpCompletedEvaluationDefinitionIds;
            _tmpCompletedEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfCompletedEvaluationDefinitionIds));
            final Location _tmpLocation;
            // A Location is rebuilt unless all three of its columns are NULL. For example,
            // location_id 5 with NULL name and parent gives Location(5, null, null), while three
            // NULLs give a null Location.
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentLocationId))) {
              final Long _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
              }
              final String _tmpName;
              // The name is read with getString, which keeps NULL as a null String, so no separate
              // isNull check is needed here.
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final Long _tmpParentLocationId;
              if (_cursor.isNull(_cursorIndexOfParentLocationId)) {
                _tmpParentLocationId = null;
              } else {
                _tmpParentLocationId = _cursor.getLong(_cursorIndexOfParentLocationId);
              }
              _tmpLocation = new Location(_tmpId_1,_tmpName,_tmpParentLocationId);
            } else {
              _tmpLocation = null;
            }
            final Profile _tmpProfile;
            // The Profile test also counts the two image columns. A row with NULL names but a url
            // of "a" still yields a Profile with null names and Image("a", null).
            if (! (_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPath))) {
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              final String _tmpFullName;
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
              final Image _tmpImage;
              // The nested Image is rebuilt only if `url` or `path` is non-NULL. Otherwise the
              // Profile gets a null Image.
              if (! (_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPath))) {
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _tmpImage = new Image(_tmpUrl,_tmpPath);
              } else {
                _tmpImage = null;
              }
              _tmpProfile = new Profile(_tmpFirstName,_tmpLastName,_tmpFullName,_tmpImage);
            } else {
              _tmpProfile = null;
            }
            final SurveyStatus _tmpSurveyStatus;
            // SurveyStatus is rebuilt when either of its columns is non-NULL. Each integer becomes
            // a boolean by testing it against 0, so a stored 1 reads as true.
            if (! (_cursor.isNull(_cursorIndexOfSurveyAvailable) && _cursor.isNull(_cursorIndexOfPreviousAnswers))) {
              final boolean _tmpSurveyAvailable;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfSurveyAvailable);
              _tmpSurveyAvailable = _tmp != 0;
              final boolean _tmpPreviousAnswers;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPreviousAnswers);
              _tmpPreviousAnswers = _tmp_1 != 0;
              _tmpSurveyStatus = new SurveyStatus(_tmpSurveyAvailable,_tmpPreviousAnswers);
            } else {
              _tmpSurveyStatus = null;
            }
            final UserFlags _tmpFlags;
            // UserFlags is rebuilt when any of its twelve columns is non-NULL. A row written from
            // a null flags object has all twelve set to NULL and so reads back as null.
            if (! (_cursor.isNull(_cursorIndexOfHasNewActivities) && _cursor.isNull(_cursorIndexOfShowHighContrast) && _cursor.isNull(_cursorIndexOfStatsAvailable) && _cursor.isNull(_cursorIndexOfHasSeenTutorial) && _cursor.isNull(_cursorIndexOfHasSeenTeamTutorial) && _cursor.isNull(_cursorIndexOfHasBeenHome) && _cursor.isNull(_cursorIndexOfHasSeenAddActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenLoggingTutorial) && _cursor.isNull(_cursorIndexOfHasSeenReadQuizTutorial) && _cursor.isNull(_cursorIndexOfHasSeenHowItWorksTutorial) && _cursor.isNull(_cursorIndexOfHasSeenFriends))) {
              final boolean _tmpHasNewActivities;
              final int _tmp_2;
              // Each flag is read as an integer and mapped with != 0, the inverse of the 1/0
              // encoding used when writing.
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasNewActivities);
              _tmpHasNewActivities = _tmp_2 != 0;
              final boolean _tmpShowHighContrast;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfShowHighContrast);
              _tmpShowHighContrast = _tmp_3 != 0;
              final boolean _tmpStatsAvailable;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfStatsAvailable);
              _tmpStatsAvailable = _tmp_4 != 0;
              final boolean _tmpHasSeenTutorial;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSeenTutorial);
              _tmpHasSeenTutorial = _tmp_5 != 0;
              final boolean _tmpHasSeenTeamTutorial;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSeenTeamTutorial);
              _tmpHasSeenTeamTutorial = _tmp_6 != 0;
              final boolean _tmpHasBeenHome;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasBeenHome);
              _tmpHasBeenHome = _tmp_7 != 0;
              final boolean _tmpHasSeenAddActivitiesTutorial;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasSeenAddActivitiesTutorial);
              _tmpHasSeenAddActivitiesTutorial = _tmp_8 != 0;
              final boolean _tmpHasSeenActivitiesTutorial;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasSeenActivitiesTutorial);
              _tmpHasSeenActivitiesTutorial = _tmp_9 != 0;
              final boolean _tmpHasSeenLoggingTutorial;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasSeenLoggingTutorial);
              _tmpHasSeenLoggingTutorial = _tmp_10 != 0;
              final boolean _tmpHasSeenReadQuizTutorial;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasSeenReadQuizTutorial);
              _tmpHasSeenReadQuizTutorial = _tmp_11 != 0;
              final boolean _tmpHasSeenHowItWorksTutorial;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfHasSeenHowItWorksTutorial);
              _tmpHasSeenHowItWorksTutorial = _tmp_12 != 0;
              final boolean _tmpHasSeenFriends;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfHasSeenFriends);
              _tmpHasSeenFriends = _tmp_13 != 0;
              _tmpFlags = new UserFlags(_tmpHasNewActivities,_tmpShowHighContrast,_tmpStatsAvailable,_tmpHasSeenTutorial,_tmpHasSeenTeamTutorial,_tmpHasBeenHome,_tmpHasSeenAddActivitiesTutorial,_tmpHasSeenActivitiesTutorial,_tmpHasSeenLoggingTutorial,_tmpHasSeenReadQuizTutorial,_tmpHasSeenHowItWorksTutorial,_tmpHasSeenFriends);
            } else {
              _tmpFlags = null;
            }
            final UserSubscription _tmpSubscription;
            // UserSubscription is rebuilt when any of its seven columns is non-NULL. emailDaily
            // and emailUnsubscribeAll stay integers, so a stored 2 is read back as 2 rather than
            // being collapsed to true.
            if (! (_cursor.isNull(_cursorIndexOfEmailDaily) && _cursor.isNull(_cursorIndexOfEmailBadges) && _cursor.isNull(_cursorIndexOfEmailFriendRequests) && _cursor.isNull(_cursorIndexOfEmailTeam) && _cursor.isNull(_cursorIndexOfEmailWallPosts) && _cursor.isNull(_cursorIndexOfEmailGallery) && _cursor.isNull(_cursorIndexOfEmailUnsubscribeAll))) {
              final int _tmpEmailDaily;
              _tmpEmailDaily = _cursor.getInt(_cursorIndexOfEmailDaily);
              final boolean _tmpEmailBadges;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfEmailBadges);
              _tmpEmailBadges = _tmp_14 != 0;
              final boolean _tmpEmailFriendRequests;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfEmailFriendRequests);
              _tmpEmailFriendRequests = _tmp_15 != 0;
              final boolean _tmpEmailTeam;
              final int _tmp_16;
              _tmp_16 = _cursor.getInt(_cursorIndexOfEmailTeam);
              _tmpEmailTeam = _tmp_16 != 0;
              final boolean _tmpEmailWallPosts;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfEmailWallPosts);
              _tmpEmailWallPosts = _tmp_17 != 0;
              final boolean _tmpEmailGallery;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfEmailGallery);
              _tmpEmailGallery = _tmp_18 != 0;
              final int _tmpEmailUnsubscribeAll;
              _tmpEmailUnsubscribeAll = _cursor.getInt(_cursorIndexOfEmailUnsubscribeAll);
              _tmpSubscription = new UserSubscription(_tmpEmailDaily,_tmpEmailBadges,_tmpEmailFriendRequests,_tmpEmailTeam,_tmpEmailWallPosts,_tmpEmailGallery,_tmpEmailUnsubscribeAll);
            } else {
              _tmpSubscription = null;
            }
            // The constructor arguments follow User's parameter order, not the column order. For
            // example, location and profile come before the three counters here, even though the
            // counters come first in the table.
            _tmpUser = new User(_tmpId,_tmpEmail,_tmpTeamName,_tmpTeamId,_tmpWebsocketChannel,_tmpLocation,_tmpProfile,_tmpSurveyStatus,_tmpFlags,_tmpSubscription,_tmpCurrentWorkProgress,_tmpTotalWorksCompleted,_tmpTotalPoints,_tmpActiveEvaluationDefinitionIds,_tmpCompletedEvaluationDefinitionIds);
            final boolean _tmpWallExpert;
            final int _tmp_19;
            // The wall-expert flag is not a constructor argument, so it is read as 1/0 and applied
            // through the setter after the User is built.
            _tmp_19 = _cursor.getInt(_cursorIndexOfWallExpert);
            _tmpWallExpert = _tmp_19 != 0;
            _tmpUser.setWallExpert(_tmpWallExpert);
            _result = _tmpUser;
          } else {
            _result = null;
          }
          // As in getAuthData, a missing row ends the Single with EmptyResultSetException rather
          // than emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed in finally even if a converter or a constructor throws while the
          // row is being mapped.
          _cursor.close();
        }
      }

      // Released only on finalization, because every subscription to the Single reuses this bound
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the user with the given id and queries again after writes to the `users` table. The row
   * mapping is the same as in getUser, so any schema change must be applied to both methods.
   */
  @Override
  public Observable<User> getUserWithUpdates(final long id) {
    final String _sql = "SELECT * FROM users WHERE id = ?";
    // The id is bound once here. Every re-query triggered by a table change reads the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The table list names only `users`. Any write to that table, even one to a row with another
    // id, triggers the callable again. The false flag means the query is not run inside a
    // transaction.
    return RxRoom.createObservable(__db, false, new String[]{"users"}, new Callable<User>() {
      @Override
      public User call() throws Exception {
        // Each run reopens a fresh cursor, so every emission reflects the table's state at the
        // time of that change notification.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name on every run, as in getUser. A missing column makes the
          // re-query throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfWebsocketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "websocket_channel");
          final int _cursorIndexOfCurrentWorkProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "current_work_progress");
          final int _cursorIndexOfTotalWorksCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "total_works_completed");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfActiveEvaluationDefinitionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "active_evaluation_ids");
          final int _cursorIndexOfCompletedEvaluationDefinitionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_evaluation_ids");
          final int _cursorIndexOfWallExpert = CursorUtil.getColumnIndexOrThrow(_cursor, "isWallExpert");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfParentLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_parentLocationId");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfSurveyAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyAvailable");
          final int _cursorIndexOfPreviousAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "previousAnswers");
          final int _cursorIndexOfHasNewActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewActivities");
          final int _cursorIndexOfShowHighContrast = CursorUtil.getColumnIndexOrThrow(_cursor, "showHighContrast");
          final int _cursorIndexOfStatsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "statsAvailable");
          final int _cursorIndexOfHasSeenTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenTutorial");
          final int _cursorIndexOfHasSeenTeamTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenTeamTutorial");
          final int _cursorIndexOfHasBeenHome = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBeenHome");
          final int _cursorIndexOfHasSeenAddActivitiesTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenAddActivitiesTutorial");
          final int _cursorIndexOfHasSeenActivitiesTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenActivitiesTutorial");
          final int _cursorIndexOfHasSeenLoggingTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenLoggingTutorial");
          final int _cursorIndexOfHasSeenReadQuizTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenReadQuizTutorial");
          final int _cursorIndexOfHasSeenHowItWorksTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenHowItWorksTutorial");
          final int _cursorIndexOfHasSeenFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeenFriends");
          final int _cursorIndexOfEmailDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "emailDaily");
          final int _cursorIndexOfEmailBadges = CursorUtil.getColumnIndexOrThrow(_cursor, "emailBadges");
          final int _cursorIndexOfEmailFriendRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "emailFriendRequests");
          final int _cursorIndexOfEmailTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "emailTeam");
          final int _cursorIndexOfEmailWallPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "emailWallPosts");
          final int _cursorIndexOfEmailGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "emailGallery");
          final int _cursorIndexOfEmailUnsubscribeAll = CursorUtil.getColumnIndexOrThrow(_cursor, "emailUnsubscribeAll");
          final User _result;
          if (_cursor.moveToFirst()) {
            final User _tmpUser;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final Long _tmpTeamId;
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
            }
            final String _tmpWebsocketChannel;
            _tmpWebsocketChannel = _cursor.getString(_cursorIndexOfWebsocketChannel);
            final int _tmpCurrentWorkProgress;
            _tmpCurrentWorkProgress = _cursor.getInt(_cursorIndexOfCurrentWorkProgress);
            final int _tmpTotalWorksCompleted;
            _tmpTotalWorksCompleted = _cursor.getInt(_cursorIndexOfTotalWorksCompleted);
            final int _tmpTotalPoints;
            _tmpTotalPoints = _cursor.getInt(_cursorIndexOfTotalPoints);
            final List<Long> _tmpActiveEvaluationDefinitionIds;
            _tmpActiveEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfActiveEvaluationDefinitionIds));
            final List<Long> _tmpCompletedEvaluationDefinitionIds;
            _tmpCompletedEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfCompletedEvaluationDefinitionIds));
            final Location _tmpLocation;
            // Same all-NULL rule as getUser: the Location is null only when id, name and parent id
            // are all NULL.
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentLocationId))) {
              final Long _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
              }
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final Long _tmpParentLocationId;
              if (_cursor.isNull(_cursorIndexOfParentLocationId)) {
                _tmpParentLocationId = null;
              } else {
                _tmpParentLocationId = _cursor.getLong(_cursorIndexOfParentLocationId);
              }
              _tmpLocation = new Location(_tmpId_1,_tmpName,_tmpParentLocationId);
            } else {
              _tmpLocation = null;
            }
            final Profile _tmpProfile;
            // Same rule as getUser: the Profile exists if any name or image column is set, and the
            // Image exists if `url` or `path` is set.
            if (! (_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPath))) {
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              final String _tmpFullName;
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
              final Image _tmpImage;
              if (! (_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPath))) {
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _tmpImage = new Image(_tmpUrl,_tmpPath);
              } else {
                _tmpImage = null;
              }
              _tmpProfile = new Profile(_tmpFirstName,_tmpLastName,_tmpFullName,_tmpImage);
            } else {
              _tmpProfile = null;
            }
            final SurveyStatus _tmpSurveyStatus;
            if (! (_cursor.isNull(_cursorIndexOfSurveyAvailable) && _cursor.isNull(_cursorIndexOfPreviousAnswers))) {
              final boolean _tmpSurveyAvailable;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfSurveyAvailable);
              _tmpSurveyAvailable = _tmp != 0;
              final boolean _tmpPreviousAnswers;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPreviousAnswers);
              _tmpPreviousAnswers = _tmp_1 != 0;
              _tmpSurveyStatus = new SurveyStatus(_tmpSurveyAvailable,_tmpPreviousAnswers);
            } else {
              _tmpSurveyStatus = null;
            }
            final UserFlags _tmpFlags;
            // Same twelve-column check as getUser: any non-NULL flag column yields a UserFlags
            // object.
            if (! (_cursor.isNull(_cursorIndexOfHasNewActivities) && _cursor.isNull(_cursorIndexOfShowHighContrast) && _cursor.isNull(_cursorIndexOfStatsAvailable) && _cursor.isNull(_cursorIndexOfHasSeenTutorial) && _cursor.isNull(_cursorIndexOfHasSeenTeamTutorial) && _cursor.isNull(_cursorIndexOfHasBeenHome) && _cursor.isNull(_cursorIndexOfHasSeenAddActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenLoggingTutorial) && _cursor.isNull(_cursorIndexOfHasSeenReadQuizTutorial) && _cursor.isNull(_cursorIndexOfHasSeenHowItWorksTutorial) && _cursor.isNull(_cursorIndexOfHasSeenFriends))) {
              final boolean _tmpHasNewActivities;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasNewActivities);
              _tmpHasNewActivities = _tmp_2 != 0;
              final boolean _tmpShowHighContrast;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfShowHighContrast);
              _tmpShowHighContrast = _tmp_3 != 0;
              final boolean _tmpStatsAvailable;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfStatsAvailable);
              _tmpStatsAvailable = _tmp_4 != 0;
              final boolean _tmpHasSeenTutorial;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSeenTutorial);
              _tmpHasSeenTutorial = _tmp_5 != 0;
              final boolean _tmpHasSeenTeamTutorial;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSeenTeamTutorial);
              _tmpHasSeenTeamTutorial = _tmp_6 != 0;
              final boolean _tmpHasBeenHome;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasBeenHome);
              _tmpHasBeenHome = _tmp_7 != 0;
              final boolean _tmpHasSeenAddActivitiesTutorial;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasSeenAddActivitiesTutorial);
              _tmpHasSeenAddActivitiesTutorial = _tmp_8 != 0;
              final boolean _tmpHasSeenActivitiesTutorial;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasSeenActivitiesTutorial);
              _tmpHasSeenActivitiesTutorial = _tmp_9 != 0;
              final boolean _tmpHasSeenLoggingTutorial;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasSeenLoggingTutorial);
              _tmpHasSeenLoggingTutorial = _tmp_10 != 0;
              final boolean _tmpHasSeenReadQuizTutorial;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasSeenReadQuizTutorial);
              _tmpHasSeenReadQuizTutorial = _tmp_11 != 0;
              final boolean _tmpHasSeenHowItWorksTutorial;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfHasSeenHowItWorksTutorial);
              _tmpHasSeenHowItWorksTutorial = _tmp_12 != 0;
              final boolean _tmpHasSeenFriends;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfHasSeenFriends);
              _tmpHasSeenFriends = _tmp_13 != 0;
              _tmpFlags = new UserFlags(_tmpHasNewActivities,_tmpShowHighContrast,_tmpStatsAvailable,_tmpHasSeenTutorial,_tmpHasSeenTeamTutorial,_tmpHasBeenHome,_tmpHasSeenAddActivitiesTutorial,_tmpHasSeenActivitiesTutorial,_tmpHasSeenLoggingTutorial,_tmpHasSeenReadQuizTutorial,_tmpHasSeenHowItWorksTutorial,_tmpHasSeenFriends);
            } else {
              _tmpFlags = null;
            }
            final UserSubscription _tmpSubscription;
            // Same seven-column check as getUser, keeping the two integer subscription settings as
            // ints.
            if (! (_cursor.isNull(_cursorIndexOfEmailDaily) && _cursor.isNull(_cursorIndexOfEmailBadges) && _cursor.isNull(_cursorIndexOfEmailFriendRequests) && _cursor.isNull(_cursorIndexOfEmailTeam) && _cursor.isNull(_cursorIndexOfEmailWallPosts) && _cursor.isNull(_cursorIndexOfEmailGallery) && _cursor.isNull(_cursorIndexOfEmailUnsubscribeAll))) {
              final int _tmpEmailDaily;
              _tmpEmailDaily = _cursor.getInt(_cursorIndexOfEmailDaily);
              final boolean _tmpEmailBadges;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfEmailBadges);
              _tmpEmailBadges = _tmp_14 != 0;
              final boolean _tmpEmailFriendRequests;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfEmailFriendRequests);
              _tmpEmailFriendRequests = _tmp_15 != 0;
              final boolean _tmpEmailTeam;
              final int _tmp_16;
              _tmp_16 = _cursor.getInt(_cursorIndexOfEmailTeam);
              _tmpEmailTeam = _tmp_16 != 0;
              final boolean _tmpEmailWallPosts;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfEmailWallPosts);
              _tmpEmailWallPosts = _tmp_17 != 0;
              final boolean _tmpEmailGallery;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfEmailGallery);
              _tmpEmailGallery = _tmp_18 != 0;
              final int _tmpEmailUnsubscribeAll;
              _tmpEmailUnsubscribeAll = _cursor.getInt(_cursorIndexOfEmailUnsubscribeAll);
              _tmpSubscription = new UserSubscription(_tmpEmailDaily,_tmpEmailBadges,_tmpEmailFriendRequests,_tmpEmailTeam,_tmpEmailWallPosts,_tmpEmailGallery,_tmpEmailUnsubscribeAll);
            } else {
              _tmpSubscription = null;
            }
            // The wall-expert flag is again applied after construction, because User's constructor
            // does not accept it.
            _tmpUser = new User(_tmpId,_tmpEmail,_tmpTeamName,_tmpTeamId,_tmpWebsocketChannel,_tmpLocation,_tmpProfile,_tmpSurveyStatus,_tmpFlags,_tmpSubscription,_tmpCurrentWorkProgress,_tmpTotalWorksCompleted,_tmpTotalPoints,_tmpActiveEvaluationDefinitionIds,_tmpCompletedEvaluationDefinitionIds);
            final boolean _tmpWallExpert;
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfWallExpert);
            _tmpWallExpert = _tmp_19 != 0;
            _tmpUser.setWallExpert(_tmpWallExpert);
            _result = _tmpUser;
          } else {
            // Unlike getUser, a missing row produces null here instead of an
            // EmptyResultSetException, so this stream does not fail when the user is absent.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run, including the many re-runs driven by table
          // changes.
          _cursor.close();
        }
      }

      // The bound statement lives as long as the callable, which stays reachable while the
      // Observable is in use. It is returned to the pool only on finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
