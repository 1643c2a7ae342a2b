/*
 * Stores friendships and the users they point to in a Room-managed SQLite database, and reads them
 * back as RxJava Single and Flowable values. The constructor builds two insert adapters and two
 * shared delete statements. The adapters map FriendshipEntity and User objects onto numbered
 * statement parameters, and the write methods run them inside begin/success/end transactions so a
 * failure rolls back the whole batch. The four read methods run SELECT * over friendships joined
 * to users and rebuild each row into a LocalFriendship. Each LocalFriendship holds a
 * FriendshipEntity and a User, whose embedded Location, Profile, Image, SurveyStatus, UserFlags
 * and UserSubscription objects are restored from flattened columns. An embedded object comes back
 * null when all of its columns are NULL, which mirrors the writer binding NULL to every column of
 * a null object.
 */
package com.selvovia.woa.data.friends;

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

import com.selvovia.woa.data.base.Image;
import com.selvovia.woa.data.db.Converters;
import com.selvovia.woa.data.promotion.Location;
import com.selvovia.woa.data.user.Profile;
import com.selvovia.woa.data.user.SurveyStatus;
import com.selvovia.woa.data.user.User;
import com.selvovia.woa.data.user.UserFlags;
import com.selvovia.woa.data.user.UserSubscription;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete implementation of the abstract FriendshipDao. Every method goes through the single
 * RoomDatabase given to the constructor. The adapters and shared statements created there live as
 * long as this object and are reused by each call, so this instance holds no per-call state of its
 * own.
 */
public final class FriendshipDao_Impl extends FriendshipDao {
  /**
   * Database used for every transaction, query and change-tracked Flowable in this class. The
   * adapters and shared statements below are bound to this same instance, so a DAO built on one
   * database never writes through another.
   */
  private final RoomDatabase __db;

  /**
   * Writes FriendshipEntity rows with INSERT OR REPLACE. In SQLite this means a new row that
   * clashes with an existing row on a unique or primary key deletes the old row before inserting,
   * instead of failing the batch.
   */
  private final EntityInsertionAdapter<FriendshipEntity> __insertionAdapterOfFriendshipEntity;

  /**
   * Writes User rows, also with INSERT OR REPLACE. It flattens the nested Location, Profile,
   * Image, SurveyStatus, UserFlags and UserSubscription objects into forty positional columns of
   * the users table.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * Reusable DELETE for a single friendship chosen by friendship_id. deleteFriendship acquires it,
   * binds the id, runs it and hands it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFriendship;

  /**
   * Reusable DELETE with no WHERE clause, so one execution removes every row of the friendships
   * table in a single statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFriendships;

  /**
   * Only builds helper objects and runs no SQL here. The adapters and shared statements supply
   * their SQL text through createQuery, so constructing the DAO does not touch the database file.
   */
  public FriendshipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendshipEntity = new EntityInsertionAdapter<FriendshipEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholders are filled by number in bind below, so their order must match this
        // column list: 1 friendship_id, 2 status, 3 sender_id, 4 updated_at, 5 friendee_id, 6
        // friendee_full_name, 7 friend_email. Reordering the list without renumbering bind would
        // store values in the wrong columns.
        return "INSERT OR REPLACE INTO `friendships` (`friendship_id`,`status`,`sender_id`,`updated_at`,`friendee_id`,`friendee_full_name`,`friend_email`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendshipEntity value) {
        // The id and sender id come from primitive long getters and are bound directly. Each
        // nullable field instead branches to bindNull, so an absent value is stored as SQL NULL
        // rather than as some placeholder value.
        stmt.bindLong(1, value.getId());
        if (value.getStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStatus());
        }
        stmt.bindLong(3, value.getSenderId());
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUpdatedAt());
        }
        // friendee_id is a boxed Long and may be stored as NULL. Such a row has no partner in
        // users, because NULL never equals users.id. The LEFT JOIN readers then return it with a
        // null User, and the INNER JOIN in getFriendshipByUserId never returns it.
        if (value.getFriendeeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFriendeeId());
        }
        if (value.getFriendeeFullName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFriendeeFullName());
        }
        if (value.getFriendEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFriendEmail());
        }
      }
    };
    // The user adapter writes the whole User object graph in one row. Nested objects add no
    // tables, only column groups with fixed positions in the statement.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // There are forty columns and forty placeholders. Column 11 is isWallExpert, 12 to 14 hold
        // the Location, 15 to 19 the Profile with its Image at 18 and 19, and 20 and 21 the
        // SurveyStatus. Columns 22 to 33 hold the UserFlags and 34 to 40 the UserSubscription. A
        // new field needs an entry here, a placeholder, and a bind call at the matching number.
        return "INSERT OR REPLACE INTO `users` (`id`,`email`,`team_name`,`team_id`,`websocket_channel`,`current_work_progress`,`total_works_completed`,`total_points`,`active_evaluation_ids`,`completed_evaluation_ids`,`isWallExpert`,`location_id`,`location_name`,`location_parentLocationId`,`first_name`,`last_name`,`full_name`,`url`,`path`,`surveyAvailable`,`previousAnswers`,`hasNewActivities`,`showHighContrast`,`statsAvailable`,`hasSeenTutorial`,`hasSeenTeamTutorial`,`hasBeenHome`,`hasSeenAddActivitiesTutorial`,`hasSeenActivitiesTutorial`,`hasSeenLoggingTutorial`,`hasSeenReadQuizTutorial`,`hasSeenHowItWorksTutorial`,`hasSeenFriends`,`emailDaily`,`emailBadges`,`emailFriendRequests`,`emailTeam`,`emailWallPosts`,`emailGallery`,`emailUnsubscribeAll`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The user id is a primitive, so every row written here has a non-null id. The readers
        // rely on this when they decide that an all-NULL users part means the join found no user.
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
        // The three counters are primitives bound without a null branch, so they are never stored
        // as NULL by this adapter. The readers take them with getInt and no null test.
        stmt.bindLong(6, value.getCurrentWorkProgress());
        stmt.bindLong(7, value.getTotalWorksCompleted());
        stmt.bindLong(8, value.getTotalPoints());
        // Both id lists are stored as single strings through Converters.listToString and read back
        // with Converters.stringToList. The text format lives in Converters, so the two directions
        // must change together, and a null string result is stored as SQL NULL.
        final String _tmp = Converters.listToString(value.getActiveEvaluationDefinitionIds());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1 = Converters.listToString(value.getCompletedEvaluationDefinitionIds());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // Booleans are stored as integers, true as 1 and false as 0. The readers turn any non-zero
        // value back into true, so a stored 1 reads as true and a stored 0 as false.
        final int _tmp_2 = value.isWallExpert() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        // A null Location writes NULL to all three of its columns. Reading treats three NULLs as a
        // null Location, so a non-null Location whose id, name and parent id are all null is also
        // read back as null, not as an empty object.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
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
        // Profile and its nested Image share columns 15 to 19. A null Profile nulls all five. A
        // Profile with a null Image nulls only 18 and 19, which the readers restore as a Profile
        // with a null Image, provided at least one name column is set.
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
          // The Image is read through the Profile, so a User without a Profile can never store an
          // image url or path. Those columns get NULL in the outer else branch below.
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
            stmt.bindNull(18);
            stmt.bindNull(19);
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // When SurveyStatus is present both of its values are bound as 0 or 1, so its two columns
        // are never both NULL and it survives the round trip as an object. Only a null
        // SurveyStatus writes the two NULLs that read back as null.
        final SurveyStatus _tmpSurveyStatus = value.getSurveyStatus();
        if (_tmpSurveyStatus != null) {
          final int _tmp_3 = _tmpSurveyStatus.getSurveyAvailable() ? 1 : 0;
          stmt.bindLong(20, _tmp_3);
          final int _tmp_4 = _tmpSurveyStatus.getPreviousAnswers() ? 1 : 0;
          stmt.bindLong(21, _tmp_4);
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // The twelve flag columns, 22 through 33, are bound in the order the UserFlags constructor
        // takes them in the readers. The null branch must list every one of them, or a stale
        // binding from an earlier user could remain in that slot.
        final UserFlags _tmpFlags = value.getFlags();
        if (_tmpFlags != null) {
          final int _tmp_5 = _tmpFlags.getHasNewActivities() ? 1 : 0;
          stmt.bindLong(22, _tmp_5);
          final int _tmp_6 = _tmpFlags.getShowHighContrast() ? 1 : 0;
          stmt.bindLong(23, _tmp_6);
          final int _tmp_7 = _tmpFlags.getStatsAvailable() ? 1 : 0;
          stmt.bindLong(24, _tmp_7);
          final int _tmp_8 = _tmpFlags.getHasSeenTutorial() ? 1 : 0;
          stmt.bindLong(25, _tmp_8);
          final int _tmp_9 = _tmpFlags.getHasSeenTeamTutorial() ? 1 : 0;
          stmt.bindLong(26, _tmp_9);
          final int _tmp_10 = _tmpFlags.getHasBeenHome() ? 1 : 0;
          stmt.bindLong(27, _tmp_10);
          final int _tmp_11 = _tmpFlags.getHasSeenAddActivitiesTutorial() ? 1 : 0;
          stmt.bindLong(28, _tmp_11);
          final int _tmp_12 = _tmpFlags.getHasSeenActivitiesTutorial() ? 1 : 0;
          stmt.bindLong(29, _tmp_12);
          final int _tmp_13 = _tmpFlags.getHasSeenLoggingTutorial() ? 1 : 0;
          stmt.bindLong(30, _tmp_13);
          final int _tmp_14 = _tmpFlags.getHasSeenReadQuizTutorial() ? 1 : 0;
          stmt.bindLong(31, _tmp_14);
          final int _tmp_15 = _tmpFlags.getHasSeenHowItWorksTutorial() ? 1 : 0;
          stmt.bindLong(32, _tmp_15);
          final int _tmp_16 = _tmpFlags.getHasSeenFriends() ? 1 : 0;
          stmt.bindLong(33, _tmp_16);
        } else {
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
        // emailDaily at 34 and emailUnsubscribeAll at 40 are bound as plain numbers, not converted
        // from booleans like the five fields between them. The readers return them unchanged
        // through getInt.
        final UserSubscription _tmpSubscription = value.getSubscription();
        if (_tmpSubscription != null) {
          stmt.bindLong(34, _tmpSubscription.getEmailDaily());
          final int _tmp_17 = _tmpSubscription.getEmailBadges() ? 1 : 0;
          stmt.bindLong(35, _tmp_17);
          final int _tmp_18 = _tmpSubscription.getEmailFriendRequests() ? 1 : 0;
          stmt.bindLong(36, _tmp_18);
          final int _tmp_19 = _tmpSubscription.getEmailTeam() ? 1 : 0;
          stmt.bindLong(37, _tmp_19);
          final int _tmp_20 = _tmpSubscription.getEmailWallPosts() ? 1 : 0;
          stmt.bindLong(38, _tmp_20);
          final int _tmp_21 = _tmpSubscription.getEmailGallery() ? 1 : 0;
          stmt.bindLong(39, _tmp_21);
          stmt.bindLong(40, _tmpSubscription.getEmailUnsubscribeAll());
        } else {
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
    // A shared statement hands out its compiled statement on acquire and expects it back through
    // release. deleteFriendship releases it in finally, so an exception during the delete does not
    // keep the statement checked out.
    this.__preparedStmtOfDeleteFriendship = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound with the friendship id by deleteFriendship before
        // execution. Nothing here restricts the delete to rows with a particular status or sender.
        final String _query = "DELETE FROM friendships WHERE friendship_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFriendships = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement has no parameters, so deleteAllFriendships binds nothing. Each run
        // removes all friendship rows, and the users table is not affected.
        final String _query = "DELETE FROM friendships";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces each entity in the list inside one transaction. If any bind or insert
   * throws, setTransactionSuccessful is skipped and endTransaction rolls the whole list back. An
   * empty list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insertFriendship(final List<FriendshipEntity> friendships) {
    // Room's check that this blocking call is not made from inside a suspending transaction on the
    // same database. It throws instead of letting the two transaction styles mix.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the list and runs the same compiled statement once per entity. Two
      // entities sharing a key in one list therefore end with the later one stored.
      __insertionAdapterOfFriendshipEntity.insert(friendships);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Follows the same pattern for users. Each User is flattened by the user adapter and written
   * with INSERT OR REPLACE, all in one transaction, so a user already stored under the same key is
   * replaced by the newer copy, nested objects included.
   */
  @Override
  public void insertUser(final List<User> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited insertFriendships of FriendshipDao inside one transaction, so all writes it
   * makes through this database commit together. If it throws, they roll back together. Any insert
   * or delete method of this class it calls opens its own transaction, which nests inside this one
   * and commits only when the outer one ends.
   */
  @Override
  public void insertFriendships(final List<RemoteFriendship> remoteFriendships) {
    __db.beginTransaction();
    try {
      // super here is the base class's own implementation. This override adds only the surrounding
      // transaction, so the work performed is defined by FriendshipDao.
      super.insertFriendships(remoteFriendships);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the inherited replaceAllFriendships in one transaction. A failure part way leaves the
   * earlier data in place rather than a half-replaced table. Room refreshes its change tracking
   * when the outermost transaction ends, so Flowable readers re-query after the commit, not after
   * each inner write.
   */
  @Override
  public void replaceAllFriendships(final List<RemoteFriendship> remoteFriendships) {
    __db.beginTransaction();
    try {
      super.replaceAllFriendships(remoteFriendships);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the friendship with the given friendship_id and leaves the users table untouched. An
   * id that matches no row deletes nothing and is not reported, because the affected-row count
   * returned by executeUpdateDelete is discarded.
   */
  @Override
  public void deleteFriendship(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriendship.acquire();
    // The id is bound before the transaction begins. Only one placeholder exists, so the argument
    // index is simply 1.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, in finally, so the shared statement goes
      // back even when the delete throws or the commit fails.
      __preparedStmtOfDeleteFriendship.release(_stmt);
    }
  }

  /**
   * Empties the friendships table but leaves every users row as it is. Friend users stored earlier
   * stay available, and a later friendship whose friendee_id points to one of them joins to it
   * again.
   */
  @Override
  public void deleteAllFriendships() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFriendships.acquire();
    __db.beginTransaction();
    try {
      // If the delete throws, setTransactionSuccessful is skipped, endTransaction rolls back, and
      // the table keeps its rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFriendships.release(_stmt);
    }
  }

  /**
   * One-shot read of every friendship together with its friendee's user row. The query is only
   * prepared here and runs each time the returned Single is subscribed. Zero rows give an empty
   * list, not an error.
   */
  @Override
  public Single<List<LocalFriendship>> getAllFriendships() {
    // The LEFT JOIN keeps friendships whose friendee_id is NULL or has no users row, and for those
    // every users column is NULL. SELECT * can be read by column name because the names used below
    // differ between the two tables: friendships uses friendship_id while users uses id.
    final String _sql = "SELECT * FROM friendships LEFT JOIN users ON friendships.friendee_id = users.id";
    // The query has zero argument slots. It is released in finalize of the callable below, not
    // after the first run, so the same bound query is available whenever call runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle runs the callable on the subscribing thread, not when getAllFriendships
    // returns, so the caller chooses the scheduler when it subscribes.
    return RxRoom.createSingle(new Callable<List<LocalFriendship>>() {
      @Override
      public List<LocalFriendship> call() throws Exception {
        // The cursor is closed in finally, whether mapping all rows succeeds or a lookup or
        // conversion throws part way.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run by name, not per row. A name missing from
          // the result set throws before any row is read. Three different id lookups follow:
          // friendship_id for the friendship, id for the user and location_id for the user's
          // embedded Location.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendship_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfFriendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendee_id");
          final int _cursorIndexOfFriendeeFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendee_full_name");
          final int _cursorIndexOfFriendEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_email");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfWebsocketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "websocket_channel");
          final int _cursorIndexOfCurrentWorkProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "current_work_progress");
          final int _cursorIndexOfTotalWorksCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "total_works_completed");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfActiveEvaluationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "active_evaluation_ids");
          final int _cursorIndexOfCompletedEvaluationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_evaluation_ids");
          final int _cursorIndexOfIsWallExpert = CursorUtil.getColumnIndexOrThrow(_cursor, "isWallExpert");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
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
          // The list is pre-sized to the cursor's row count, and exactly one LocalFriendship is
          // added per joined row.
          final List<LocalFriendship> _result = new ArrayList<LocalFriendship>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalFriendship _item;
            final FriendshipEntity _tmpFriendship;
            // A FriendshipEntity is built unless all seven friendship columns are NULL. Rows
            // written by the friendship adapter always have friendship_id and sender_id set, so
            // for those this branch is always taken and the null branch is reached only for rows
            // stored otherwise.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfFriendeeId) && _cursor.isNull(_cursorIndexOfFriendeeFullName) && _cursor.isNull(_cursorIndexOfFriendEmail))) {
              final long _tmpId;
              // friendship_id and sender_id are read with getLong and no null test, since the
              // entity takes primitive longs here.
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              final long _tmpSenderId;
              _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
              final String _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
              final Long _tmpFriendeeId;
              // friendee_id gets its own null test because it maps to a boxed Long. A NULL column
              // becomes a null Long rather than a number.
              if (_cursor.isNull(_cursorIndexOfFriendeeId)) {
                _tmpFriendeeId = null;
              } else {
                _tmpFriendeeId = _cursor.getLong(_cursorIndexOfFriendeeId);
              }
              final String _tmpFriendeeFullName;
              _tmpFriendeeFullName = _cursor.getString(_cursorIndexOfFriendeeFullName);
              final String _tmpFriendEmail;
              _tmpFriendEmail = _cursor.getString(_cursorIndexOfFriendEmail);
              // The constructor arguments follow the same order as the adapter's bind positions 1
              // to 7, which keeps writing and reading symmetric.
              _tmpFriendship = new FriendshipEntity(_tmpId,_tmpStatus,_tmpSenderId,_tmpUpdatedAt,_tmpFriendeeId,_tmpFriendeeFullName,_tmpFriendEmail);
            } else {
              _tmpFriendship = null;
            }
            final User _tmpUser;
            // A User is built unless all forty users columns are NULL, which is exactly the case
            // of a friendship with no matching users row in the LEFT JOIN. A user row written by
            // the adapter always has id and the three counters set, so a real match never falls
            // into the null branch.
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfTeamName) && _cursor.isNull(_cursorIndexOfTeamId) && _cursor.isNull(_cursorIndexOfWebsocketChannel) && _cursor.isNull(_cursorIndexOfCurrentWorkProgress) && _cursor.isNull(_cursorIndexOfTotalWorksCompleted) && _cursor.isNull(_cursorIndexOfTotalPoints) && _cursor.isNull(_cursorIndexOfActiveEvaluationIds) && _cursor.isNull(_cursorIndexOfCompletedEvaluationIds) && _cursor.isNull(_cursorIndexOfIsWallExpert) && _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentLocationId) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfSurveyAvailable) && _cursor.isNull(_cursorIndexOfPreviousAnswers) && _cursor.isNull(_cursorIndexOfHasNewActivities) && _cursor.isNull(_cursorIndexOfShowHighContrast) && _cursor.isNull(_cursorIndexOfStatsAvailable) && _cursor.isNull(_cursorIndexOfHasSeenTutorial) && _cursor.isNull(_cursorIndexOfHasSeenTeamTutorial) && _cursor.isNull(_cursorIndexOfHasBeenHome) && _cursor.isNull(_cursorIndexOfHasSeenAddActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenLoggingTutorial) && _cursor.isNull(_cursorIndexOfHasSeenReadQuizTutorial) && _cursor.isNull(_cursorIndexOfHasSeenHowItWorksTutorial) && _cursor.isNull(_cursorIndexOfHasSeenFriends) && _cursor.isNull(_cursorIndexOfEmailDaily) && _cursor.isNull(_cursorIndexOfEmailBadges) && _cursor.isNull(_cursorIndexOfEmailFriendRequests) && _cursor.isNull(_cursorIndexOfEmailTeam) && _cursor.isNull(_cursorIndexOfEmailWallPosts) && _cursor.isNull(_cursorIndexOfEmailGallery) && _cursor.isNull(_cursorIndexOfEmailUnsubscribeAll))) {
              final long _tmpId_1;
              // The id is read as a primitive long. The all-NULL test above has already ruled out
              // the no-match case for rows written by the user adapter.
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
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
              // The counters are read with getInt and no null test. They are always written from
              // primitive getters, so stored user rows hold numbers here.
              _tmpCurrentWorkProgress = _cursor.getInt(_cursorIndexOfCurrentWorkProgress);
              final int _tmpTotalWorksCompleted;
              _tmpTotalWorksCompleted = _cursor.getInt(_cursorIndexOfTotalWorksCompleted);
              final int _tmpTotalPoints;
              _tmpTotalPoints = _cursor.getInt(_cursorIndexOfTotalPoints);
              final List<Long> _tmpActiveEvaluationDefinitionIds;
              // Converters.stringToList receives the raw column string, which is null when the
              // column is NULL. What a null string turns into is decided by Converters, not here.
              _tmpActiveEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfActiveEvaluationIds));
              final List<Long> _tmpCompletedEvaluationDefinitionIds;
              _tmpCompletedEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfCompletedEvaluationIds));
              final Location _tmpLocation;
              // A Location is restored when at least one of its three columns is set. For example,
              // location_name set with both ids NULL gives a Location with a null id and a null
              // parent id.
              if (! (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentLocationId))) {
                final Long _tmpId_2;
                if (_cursor.isNull(_cursorIndexOfId_2)) {
                  _tmpId_2 = null;
                } else {
                  _tmpId_2 = _cursor.getLong(_cursorIndexOfId_2);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Long _tmpParentLocationId;
                if (_cursor.isNull(_cursorIndexOfParentLocationId)) {
                  _tmpParentLocationId = null;
                } else {
                  _tmpParentLocationId = _cursor.getLong(_cursorIndexOfParentLocationId);
                }
                _tmpLocation = new Location(_tmpId_2,_tmpName,_tmpParentLocationId);
              } else {
                _tmpLocation = null;
              }
              final Profile _tmpProfile;
              // The Profile test includes url and path. A row with all three name columns NULL but
              // an image url set still yields a Profile, with null names and a non-null Image.
              if (! (_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPath))) {
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                final String _tmpFullName;
                _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
                final Image _tmpImage;
                // The Image is null only when both url and path are NULL. It is built when just
                // one of them is set, leaving the other as null.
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
              // When only one of the two survey columns is set, the other is still read with
              // getInt and compared to 0. A SurveyStatus written by the adapter never has just one
              // of them set.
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
              // Twelve columns are tested, matching the twelve bound by the user adapter. A
              // UserFlags written by it has all twelve as 0 or 1, so a stored non-null flags
              // object always comes back.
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
                // The argument order must match the bind order 22 to 33. Since all twelve are
                // booleans, swapping two would compile and silently exchange those flags.
                _tmpFlags = new UserFlags(_tmpHasNewActivities,_tmpShowHighContrast,_tmpStatsAvailable,_tmpHasSeenTutorial,_tmpHasSeenTeamTutorial,_tmpHasBeenHome,_tmpHasSeenAddActivitiesTutorial,_tmpHasSeenActivitiesTutorial,_tmpHasSeenLoggingTutorial,_tmpHasSeenReadQuizTutorial,_tmpHasSeenHowItWorksTutorial,_tmpHasSeenFriends);
              } else {
                _tmpFlags = null;
              }
              final UserSubscription _tmpSubscription;
              // The same all-NULL rule applies to the seven subscription columns. A
              // UserSubscription written by the adapter has all seven set, so it comes back
              // non-null.
              if (! (_cursor.isNull(_cursorIndexOfEmailDaily) && _cursor.isNull(_cursorIndexOfEmailBadges) && _cursor.isNull(_cursorIndexOfEmailFriendRequests) && _cursor.isNull(_cursorIndexOfEmailTeam) && _cursor.isNull(_cursorIndexOfEmailWallPosts) && _cursor.isNull(_cursorIndexOfEmailGallery) && _cursor.isNull(_cursorIndexOfEmailUnsubscribeAll))) {
                final int _tmpEmailDaily;
                // emailDaily stays an int, as it was written; emailUnsubscribeAll below is treated
                // the same way. Only the five fields in between are converted to booleans.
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
              // The User constructor takes the nested objects, counters and id lists but not
              // isWallExpert, which is applied through the setter straight after. Leaving out that
              // call would keep whatever default the User class sets.
              _tmpUser = new User(_tmpId_1,_tmpEmail,_tmpTeamName,_tmpTeamId,_tmpWebsocketChannel,_tmpLocation,_tmpProfile,_tmpSurveyStatus,_tmpFlags,_tmpSubscription,_tmpCurrentWorkProgress,_tmpTotalWorksCompleted,_tmpTotalPoints,_tmpActiveEvaluationDefinitionIds,_tmpCompletedEvaluationDefinitionIds);
              final boolean _tmpIsWallExpert;
              final int _tmp_19;
              _tmp_19 = _cursor.getInt(_cursorIndexOfIsWallExpert);
              _tmpIsWallExpert = _tmp_19 != 0;
              _tmpUser.setWallExpert(_tmpIsWallExpert);
            } else {
              _tmpUser = null;
            }
            // LocalFriendship is filled through its public friendship field and its setUser
            // method. Either part may be null, as decided by the all-NULL tests above.
            _item = new LocalFriendship();
            _item.friendship = _tmpFriendship;
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          // The list is returned even when empty, so the Single succeeds with zero items.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query goes back to Room's pool only when this callable is garbage collected. Each
      // subscription runs call again and needs the bound query, so releasing it after one run
      // would break later subscribers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query and row mapping as getAllFriendships, but as a Flowable. It emits a fresh
   * list on subscribe and again each time Room reports a change to the friendships or users table.
   * A change to users alone, such as insertUser for a friend, also triggers a re-query, because
   * the user half of each item comes from that table.
   */
  @Override
  public Flowable<List<LocalFriendship>> getAllFriendshipsWithUpdates() {
    final String _sql = "SELECT * FROM friendships LEFT JOIN users ON friendships.friendee_id = users.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the listed tables are observed, so a change to a table not named here causes no new
    // emission. The false argument means the query runs outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"friendships",
        "users"}, new Callable<List<LocalFriendship>>() {
      @Override
      public List<LocalFriendship> call() throws Exception {
        // Each change notification re-runs this whole callable: it reopens the cursor and rebuilds
        // every object, so one emitted list never shares instances with an earlier one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendship_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfFriendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendee_id");
          final int _cursorIndexOfFriendeeFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendee_full_name");
          final int _cursorIndexOfFriendEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_email");
          // The user id is looked up under the bare name id, while the friendship's own key is
          // friendship_id. The two names must stay distinct for these lookups to find the right
          // column.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfWebsocketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "websocket_channel");
          final int _cursorIndexOfCurrentWorkProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "current_work_progress");
          final int _cursorIndexOfTotalWorksCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "total_works_completed");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfActiveEvaluationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "active_evaluation_ids");
          final int _cursorIndexOfCompletedEvaluationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_evaluation_ids");
          final int _cursorIndexOfIsWallExpert = CursorUtil.getColumnIndexOrThrow(_cursor, "isWallExpert");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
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
          // The list is sized per run, so each emission gets a new list matching the current
          // number of joined rows.
          final List<LocalFriendship> _result = new ArrayList<LocalFriendship>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalFriendship _item;
            final FriendshipEntity _tmpFriendship;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfFriendeeId) && _cursor.isNull(_cursorIndexOfFriendeeFullName) && _cursor.isNull(_cursorIndexOfFriendEmail))) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              final long _tmpSenderId;
              _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
              final String _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
              final Long _tmpFriendeeId;
              if (_cursor.isNull(_cursorIndexOfFriendeeId)) {
                _tmpFriendeeId = null;
              } else {
                _tmpFriendeeId = _cursor.getLong(_cursorIndexOfFriendeeId);
              }
              final String _tmpFriendeeFullName;
              _tmpFriendeeFullName = _cursor.getString(_cursorIndexOfFriendeeFullName);
              final String _tmpFriendEmail;
              _tmpFriendEmail = _cursor.getString(_cursorIndexOfFriendEmail);
              _tmpFriendship = new FriendshipEntity(_tmpId,_tmpStatus,_tmpSenderId,_tmpUpdatedAt,_tmpFriendeeId,_tmpFriendeeFullName,_tmpFriendEmail);
            } else {
              _tmpFriendship = null;
            }
            final User _tmpUser;
            // This mapping must stay identical to the one in getAllFriendships, since both read
            // the same SELECT * and callers may mix results from the two. An edit to one reader
            // without the other would make the Single and the Flowable disagree.
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfTeamName) && _cursor.isNull(_cursorIndexOfTeamId) && _cursor.isNull(_cursorIndexOfWebsocketChannel) && _cursor.isNull(_cursorIndexOfCurrentWorkProgress) && _cursor.isNull(_cursorIndexOfTotalWorksCompleted) && _cursor.isNull(_cursorIndexOfTotalPoints) && _cursor.isNull(_cursorIndexOfActiveEvaluationIds) && _cursor.isNull(_cursorIndexOfCompletedEvaluationIds) && _cursor.isNull(_cursorIndexOfIsWallExpert) && _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentLocationId) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfSurveyAvailable) && _cursor.isNull(_cursorIndexOfPreviousAnswers) && _cursor.isNull(_cursorIndexOfHasNewActivities) && _cursor.isNull(_cursorIndexOfShowHighContrast) && _cursor.isNull(_cursorIndexOfStatsAvailable) && _cursor.isNull(_cursorIndexOfHasSeenTutorial) && _cursor.isNull(_cursorIndexOfHasSeenTeamTutorial) && _cursor.isNull(_cursorIndexOfHasBeenHome) && _cursor.isNull(_cursorIndexOfHasSeenAddActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenLoggingTutorial) && _cursor.isNull(_cursorIndexOfHasSeenReadQuizTutorial) && _cursor.isNull(_cursorIndexOfHasSeenHowItWorksTutorial) && _cursor.isNull(_cursorIndexOfHasSeenFriends) && _cursor.isNull(_cursorIndexOfEmailDaily) && _cursor.isNull(_cursorIndexOfEmailBadges) && _cursor.isNull(_cursorIndexOfEmailFriendRequests) && _cursor.isNull(_cursorIndexOfEmailTeam) && _cursor.isNull(_cursorIndexOfEmailWallPosts) && _cursor.isNull(_cursorIndexOfEmailGallery) && _cursor.isNull(_cursorIndexOfEmailUnsubscribeAll))) {
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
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
              _tmpActiveEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfActiveEvaluationIds));
              final List<Long> _tmpCompletedEvaluationDefinitionIds;
              _tmpCompletedEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfCompletedEvaluationIds));
              final Location _tmpLocation;
              if (! (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentLocationId))) {
                final Long _tmpId_2;
                if (_cursor.isNull(_cursorIndexOfId_2)) {
                  _tmpId_2 = null;
                } else {
                  _tmpId_2 = _cursor.getLong(_cursorIndexOfId_2);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Long _tmpParentLocationId;
                if (_cursor.isNull(_cursorIndexOfParentLocationId)) {
                  _tmpParentLocationId = null;
                } else {
                  _tmpParentLocationId = _cursor.getLong(_cursorIndexOfParentLocationId);
                }
                _tmpLocation = new Location(_tmpId_2,_tmpName,_tmpParentLocationId);
              } else {
                _tmpLocation = null;
              }
              final Profile _tmpProfile;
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
              // isWallExpert comes from column 11, which is outside the nested groups, so the
              // all-NULL tests of those groups never consider it.
              _tmpUser = new User(_tmpId_1,_tmpEmail,_tmpTeamName,_tmpTeamId,_tmpWebsocketChannel,_tmpLocation,_tmpProfile,_tmpSurveyStatus,_tmpFlags,_tmpSubscription,_tmpCurrentWorkProgress,_tmpTotalWorksCompleted,_tmpTotalPoints,_tmpActiveEvaluationDefinitionIds,_tmpCompletedEvaluationDefinitionIds);
              final boolean _tmpIsWallExpert;
              final int _tmp_19;
              _tmp_19 = _cursor.getInt(_cursorIndexOfIsWallExpert);
              _tmpIsWallExpert = _tmp_19 != 0;
              _tmpUser.setWallExpert(_tmpIsWallExpert);
            } else {
              _tmpUser = null;
            }
            _item = new LocalFriendship();
            _item.friendship = _tmpFriendship;
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          // An empty list is emitted as a normal item, not as completion. The stream stays open
          // and emits again on the next change to either table.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The Flowable runs the callable on every change notification, so the bound query must
      // outlive any single run. It is released only when the callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up the friendship whose friendee is the given user. Unlike the list readers it uses an
   * INNER JOIN, so a friendship without a users row for its friendee is never returned. If nothing
   * matches, the Single fails with EmptyResultSetException rather than emitting null.
   */
  @Override
  public Single<LocalFriendship> getFriendshipByUserId(final long userId) {
    // LIMIT 1 keeps the first matching row in whatever order SQLite returns it. If two friendships
    // point at the same user only one comes back, and the query does not fix which one.
    final String _sql = "SELECT * FROM friendships INNER JOIN users ON friendships.friendee_id = users.id WHERE users.id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The user id is bound once, when the Single is created. Every subscription re-runs the query
    // with this same id and sees the current table contents.
    _statement.bindLong(_argIndex, userId);
    return RxRoom.createSingle(new Callable<LocalFriendship>() {
      @Override
      public LocalFriendship call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendship_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfFriendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendee_id");
          final int _cursorIndexOfFriendeeFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendee_full_name");
          final int _cursorIndexOfFriendEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_email");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfWebsocketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "websocket_channel");
          final int _cursorIndexOfCurrentWorkProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "current_work_progress");
          final int _cursorIndexOfTotalWorksCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "total_works_completed");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfActiveEvaluationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "active_evaluation_ids");
          final int _cursorIndexOfCompletedEvaluationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_evaluation_ids");
          final int _cursorIndexOfIsWallExpert = CursorUtil.getColumnIndexOrThrow(_cursor, "isWallExpert");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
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
          final LocalFriendship _result;
          // moveToFirst returns false on an empty result. That leaves _result null and leads to
          // the exception below instead of an item with null parts.
          if(_cursor.moveToFirst()) {
            final LocalFriendship _item;
            final FriendshipEntity _tmpFriendship;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfFriendeeId) && _cursor.isNull(_cursorIndexOfFriendeeFullName) && _cursor.isNull(_cursorIndexOfFriendEmail))) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              final long _tmpSenderId;
              _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
              final String _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
              final Long _tmpFriendeeId;
              if (_cursor.isNull(_cursorIndexOfFriendeeId)) {
                _tmpFriendeeId = null;
              } else {
                _tmpFriendeeId = _cursor.getLong(_cursorIndexOfFriendeeId);
              }
              final String _tmpFriendeeFullName;
              _tmpFriendeeFullName = _cursor.getString(_cursorIndexOfFriendeeFullName);
              final String _tmpFriendEmail;
              _tmpFriendEmail = _cursor.getString(_cursorIndexOfFriendEmail);
              _tmpFriendship = new FriendshipEntity(_tmpId,_tmpStatus,_tmpSenderId,_tmpUpdatedAt,_tmpFriendeeId,_tmpFriendeeFullName,_tmpFriendEmail);
            } else {
              _tmpFriendship = null;
            }
            final User _tmpUser;
            // With the INNER JOIN, users.id equals a non-null friendee_id, so it is never NULL
            // here and the User branch is taken for every returned row.
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfTeamName) && _cursor.isNull(_cursorIndexOfTeamId) && _cursor.isNull(_cursorIndexOfWebsocketChannel) && _cursor.isNull(_cursorIndexOfCurrentWorkProgress) && _cursor.isNull(_cursorIndexOfTotalWorksCompleted) && _cursor.isNull(_cursorIndexOfTotalPoints) && _cursor.isNull(_cursorIndexOfActiveEvaluationIds) && _cursor.isNull(_cursorIndexOfCompletedEvaluationIds) && _cursor.isNull(_cursorIndexOfIsWallExpert) && _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentLocationId) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfSurveyAvailable) && _cursor.isNull(_cursorIndexOfPreviousAnswers) && _cursor.isNull(_cursorIndexOfHasNewActivities) && _cursor.isNull(_cursorIndexOfShowHighContrast) && _cursor.isNull(_cursorIndexOfStatsAvailable) && _cursor.isNull(_cursorIndexOfHasSeenTutorial) && _cursor.isNull(_cursorIndexOfHasSeenTeamTutorial) && _cursor.isNull(_cursorIndexOfHasBeenHome) && _cursor.isNull(_cursorIndexOfHasSeenAddActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenLoggingTutorial) && _cursor.isNull(_cursorIndexOfHasSeenReadQuizTutorial) && _cursor.isNull(_cursorIndexOfHasSeenHowItWorksTutorial) && _cursor.isNull(_cursorIndexOfHasSeenFriends) && _cursor.isNull(_cursorIndexOfEmailDaily) && _cursor.isNull(_cursorIndexOfEmailBadges) && _cursor.isNull(_cursorIndexOfEmailFriendRequests) && _cursor.isNull(_cursorIndexOfEmailTeam) && _cursor.isNull(_cursorIndexOfEmailWallPosts) && _cursor.isNull(_cursorIndexOfEmailGallery) && _cursor.isNull(_cursorIndexOfEmailUnsubscribeAll))) {
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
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
              _tmpActiveEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfActiveEvaluationIds));
              final List<Long> _tmpCompletedEvaluationDefinitionIds;
              _tmpCompletedEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfCompletedEvaluationIds));
              final Location _tmpLocation;
              if (! (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentLocationId))) {
                final Long _tmpId_2;
                if (_cursor.isNull(_cursorIndexOfId_2)) {
                  _tmpId_2 = null;
                } else {
                  _tmpId_2 = _cursor.getLong(_cursorIndexOfId_2);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Long _tmpParentLocationId;
                if (_cursor.isNull(_cursorIndexOfParentLocationId)) {
                  _tmpParentLocationId = null;
                } else {
                  _tmpParentLocationId = _cursor.getLong(_cursorIndexOfParentLocationId);
                }
                _tmpLocation = new Location(_tmpId_2,_tmpName,_tmpParentLocationId);
              } else {
                _tmpLocation = null;
              }
              final Profile _tmpProfile;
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
              // The friendship and user objects are built in the same way as in the list readers.
              // Only the single-row handling around them differs.
              _tmpUser = new User(_tmpId_1,_tmpEmail,_tmpTeamName,_tmpTeamId,_tmpWebsocketChannel,_tmpLocation,_tmpProfile,_tmpSurveyStatus,_tmpFlags,_tmpSubscription,_tmpCurrentWorkProgress,_tmpTotalWorksCompleted,_tmpTotalPoints,_tmpActiveEvaluationDefinitionIds,_tmpCompletedEvaluationDefinitionIds);
              final boolean _tmpIsWallExpert;
              final int _tmp_19;
              _tmp_19 = _cursor.getInt(_cursorIndexOfIsWallExpert);
              _tmpIsWallExpert = _tmp_19 != 0;
              _tmpUser.setWallExpert(_tmpIsWallExpert);
            } else {
              _tmpUser = null;
            }
            _item = new LocalFriendship();
            _item.friendship = _tmpFriendship;
            _item.setUser(_tmpUser);
            _result = _item;
          } else {
            _result = null;
          }
          // The explicit throw turns an empty result into an error carrying the SQL text.
          // Subscribers receive it through onError, so callers must handle a missing friendship
          // there rather than test for null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
   * Fetches one friendship by its own friendship_id with a LEFT JOIN. Unlike
   * getFriendshipByUserId, it returns the friendship even when its friendee has no users row, and
   * the result then carries a null User. An unknown friendship_id fails the Single with
   * EmptyResultSetException.
   */
  @Override
  public Single<LocalFriendship> getFriendship(final long friendshipId) {
    // The WHERE clause filters on friendships.friendship_id, qualified with the table name. LIMIT
    // 1 keeps the result to the first joined row for that friendship.
    final String _sql = "SELECT * FROM friendships LEFT JOIN users ON friendships.friendee_id = users.id WHERE friendships.friendship_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before subscription, so each subscription fetches the same friendship as it
    // is stored at that moment.
    _statement.bindLong(_argIndex, friendshipId);
    return RxRoom.createSingle(new Callable<LocalFriendship>() {
      @Override
      public LocalFriendship call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendship_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfFriendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendee_id");
          final int _cursorIndexOfFriendeeFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendee_full_name");
          final int _cursorIndexOfFriendEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_email");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfWebsocketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "websocket_channel");
          final int _cursorIndexOfCurrentWorkProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "current_work_progress");
          final int _cursorIndexOfTotalWorksCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "total_works_completed");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfActiveEvaluationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "active_evaluation_ids");
          final int _cursorIndexOfCompletedEvaluationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_evaluation_ids");
          final int _cursorIndexOfIsWallExpert = CursorUtil.getColumnIndexOrThrow(_cursor, "isWallExpert");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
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
          final LocalFriendship _result;
          // A present friendship_id always produces a row here, because the LEFT JOIN does not
          // drop friendships without a user.
          if(_cursor.moveToFirst()) {
            final LocalFriendship _item;
            final FriendshipEntity _tmpFriendship;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfFriendeeId) && _cursor.isNull(_cursorIndexOfFriendeeFullName) && _cursor.isNull(_cursorIndexOfFriendEmail))) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              final long _tmpSenderId;
              _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
              final String _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
              final Long _tmpFriendeeId;
              if (_cursor.isNull(_cursorIndexOfFriendeeId)) {
                _tmpFriendeeId = null;
              } else {
                _tmpFriendeeId = _cursor.getLong(_cursorIndexOfFriendeeId);
              }
              final String _tmpFriendeeFullName;
              _tmpFriendeeFullName = _cursor.getString(_cursorIndexOfFriendeeFullName);
              final String _tmpFriendEmail;
              _tmpFriendEmail = _cursor.getString(_cursorIndexOfFriendEmail);
              _tmpFriendship = new FriendshipEntity(_tmpId,_tmpStatus,_tmpSenderId,_tmpUpdatedAt,_tmpFriendeeId,_tmpFriendeeFullName,_tmpFriendEmail);
            } else {
              _tmpFriendship = null;
            }
            final User _tmpUser;
            // Here the all-NULL branch is the normal path for a friendship whose friendee_id is
            // NULL or has no stored user. The item is then returned with only its friendship part
            // set.
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfTeamName) && _cursor.isNull(_cursorIndexOfTeamId) && _cursor.isNull(_cursorIndexOfWebsocketChannel) && _cursor.isNull(_cursorIndexOfCurrentWorkProgress) && _cursor.isNull(_cursorIndexOfTotalWorksCompleted) && _cursor.isNull(_cursorIndexOfTotalPoints) && _cursor.isNull(_cursorIndexOfActiveEvaluationIds) && _cursor.isNull(_cursorIndexOfCompletedEvaluationIds) && _cursor.isNull(_cursorIndexOfIsWallExpert) && _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentLocationId) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfSurveyAvailable) && _cursor.isNull(_cursorIndexOfPreviousAnswers) && _cursor.isNull(_cursorIndexOfHasNewActivities) && _cursor.isNull(_cursorIndexOfShowHighContrast) && _cursor.isNull(_cursorIndexOfStatsAvailable) && _cursor.isNull(_cursorIndexOfHasSeenTutorial) && _cursor.isNull(_cursorIndexOfHasSeenTeamTutorial) && _cursor.isNull(_cursorIndexOfHasBeenHome) && _cursor.isNull(_cursorIndexOfHasSeenAddActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenActivitiesTutorial) && _cursor.isNull(_cursorIndexOfHasSeenLoggingTutorial) && _cursor.isNull(_cursorIndexOfHasSeenReadQuizTutorial) && _cursor.isNull(_cursorIndexOfHasSeenHowItWorksTutorial) && _cursor.isNull(_cursorIndexOfHasSeenFriends) && _cursor.isNull(_cursorIndexOfEmailDaily) && _cursor.isNull(_cursorIndexOfEmailBadges) && _cursor.isNull(_cursorIndexOfEmailFriendRequests) && _cursor.isNull(_cursorIndexOfEmailTeam) && _cursor.isNull(_cursorIndexOfEmailWallPosts) && _cursor.isNull(_cursorIndexOfEmailGallery) && _cursor.isNull(_cursorIndexOfEmailUnsubscribeAll))) {
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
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
              _tmpActiveEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfActiveEvaluationIds));
              final List<Long> _tmpCompletedEvaluationDefinitionIds;
              _tmpCompletedEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfCompletedEvaluationIds));
              final Location _tmpLocation;
              if (! (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfParentLocationId))) {
                final Long _tmpId_2;
                if (_cursor.isNull(_cursorIndexOfId_2)) {
                  _tmpId_2 = null;
                } else {
                  _tmpId_2 = _cursor.getLong(_cursorIndexOfId_2);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Long _tmpParentLocationId;
                if (_cursor.isNull(_cursorIndexOfParentLocationId)) {
                  _tmpParentLocationId = null;
                } else {
                  _tmpParentLocationId = _cursor.getLong(_cursorIndexOfParentLocationId);
                }
                _tmpLocation = new Location(_tmpId_2,_tmpName,_tmpParentLocationId);
              } else {
                _tmpLocation = null;
              }
              final Profile _tmpProfile;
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
              _tmpUser = new User(_tmpId_1,_tmpEmail,_tmpTeamName,_tmpTeamId,_tmpWebsocketChannel,_tmpLocation,_tmpProfile,_tmpSurveyStatus,_tmpFlags,_tmpSubscription,_tmpCurrentWorkProgress,_tmpTotalWorksCompleted,_tmpTotalPoints,_tmpActiveEvaluationDefinitionIds,_tmpCompletedEvaluationDefinitionIds);
              final boolean _tmpIsWallExpert;
              final int _tmp_19;
              _tmp_19 = _cursor.getInt(_cursorIndexOfIsWallExpert);
              _tmpIsWallExpert = _tmp_19 != 0;
              _tmpUser.setWallExpert(_tmpIsWallExpert);
            } else {
              _tmpUser = null;
            }
            _item = new LocalFriendship();
            _item.friendship = _tmpFriendship;
            _item.setUser(_tmpUser);
            _result = _item;
          } else {
            _result = null;
          }
          // _result is null only when moveToFirst found no row. A row whose friendship and user
          // parts both map to null still yields a non-null LocalFriendship and is returned.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when the callable is collected, for the same reason as in the
      // other readers: each subscription runs call again with the bound friendship id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
