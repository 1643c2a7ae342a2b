/*
 * Stores and reads teams with their members and invites through Room, against the teams,
 * team_members and team_invites tables. Writes go through three insertion adapters and three
 * shared delete statements keyed by team id, each run in its own transaction; replaceTeam and
 * removeTeam wrap the base class's sequence of these calls in one outer transaction. Reads go
 * through __readTeam, which loads the first team row and then that team's member and invite rows
 * inside one transaction. Both the one-shot Single and the Observable that re-queries on table
 * changes use it.
 */
package com.selvovia.woa.data.teams;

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

import com.selvovia.woa.data.db.Converters;
import com.selvovia.woa.data.teams.local.LocalTeam;
import com.selvovia.woa.data.teams.local.LocalTeamInvite;
import com.selvovia.woa.data.teams.local.LocalTeamMember;
import com.selvovia.woa.data.teams.local.TeamEntity;
import com.selvovia.woa.data.teams.remote.RemoteTeam;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.ZonedDateTime;

/**
 * Room DAO for `teams`, `team_members` and `team_invites`. A LocalTeam is read as the team row and
 * the member and invite rows carrying its id, all in one transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TeamDao_Impl extends TeamDao {
  private final RoomDatabase __db;

  // The three insertion adapters use INSERT OR REPLACE, so writing a row whose key already exists
  // overwrites it instead of failing.
  private final EntityInsertionAdapter<TeamEntity> __insertionAdapterOfTeamEntity;

  private final EntityInsertionAdapter<LocalTeamMember> __insertionAdapterOfLocalTeamMember;

  private final EntityInsertionAdapter<LocalTeamInvite> __insertionAdapterOfLocalTeamInvite;

  // The three delete statements are shared: __delete acquires one, binds the id and releases it
  // after each run so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTeamMembers;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTeamInvites;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTeam;

  public TeamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTeamEntity = new EntityInsertionAdapter<TeamEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indexes 1 to 7 in bind below.
        return "INSERT OR REPLACE INTO `teams` (`id`,`name`,`motto`,`member_count`,`available_spots`,`awards_won`,`is_full`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TeamEntity value) {
        stmt.bindLong(1, value.getId());
        // A null name or motto is written as SQL NULL rather than passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getMotto() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMotto());
        }
        stmt.bindLong(4, value.getMemberCount());
        stmt.bindLong(5, value.getAvailableSpots());
        stmt.bindLong(6, value.getAwardsWon());
        // SQLite has no boolean column type, so isFull is stored as 1 or 0, and __readTeam turns
        // any nonzero value back into true.
        final int _tmp;
        _tmp = value.isFull() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__insertionAdapterOfLocalTeamMember = new EntityInsertionAdapter<LocalTeamMember>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `team_members` (`id`,`team_id`,`user_id`,`is_leader`,`name`,`imageUrl`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTeamMember value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTeamId());
        stmt.bindLong(3, value.getUserId());
        // isLeader is stored as 1 or 0 and read back in __fetchRelationshipteamMembers, where
        // nonzero means true.
        final int _tmp;
        _tmp = value.isLeader() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageUrl());
        }
      }
    };
    this.__insertionAdapterOfLocalTeamInvite = new EntityInsertionAdapter<LocalTeamInvite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `team_invites` (`id`,`team_id`,`user_id`,`user_name`,`image_url`,`email`,`type`,`status`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalTeamInvite value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTeamId());
        // A null user id, as on an invite with only an email, is bound as NULL.
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        // Type, status and updatedAt are turned into strings by Converters; a null result is
        // stored as NULL, and the matching to-converters read them back.
        final String _tmp;
        _tmp = Converters.fromInviteType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.fromInviteStatus(value.getStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.fromZonedDate(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDeleteTeamMembers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every member row of one team; when no rows carry that id it deletes nothing and
        // does not fail.
        final String _query = "DELETE FROM team_members WHERE team_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTeamInvites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM team_invites WHERE team_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTeam = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only the team row; members and invites are removed by their own statements,
        // which removeTeam runs first.
        final String _query = "DELETE FROM teams WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTeam(final TeamEntity team) {
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if it throws nothing; otherwise endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTeamEntity.insert(team);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTeamMembers(final List<LocalTeamMember> members) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All members in the list are written inside one transaction, so a failure on any row leaves
      // none of them written; an empty list writes nothing.
      __insertionAdapterOfLocalTeamMember.insert(members);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTeamInvites(final List<LocalTeamInvite> invites) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as for members; replaceTeam passes an empty list when the server sent no invites,
      // which writes nothing.
      __insertionAdapterOfLocalTeamInvite.insert(invites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTeamMembers(final long teamId) {
    __delete(__preparedStmtOfDeleteTeamMembers, teamId);
  }

  @Override
  public void deleteTeamInvites(final long teamId) {
    __delete(__preparedStmtOfDeleteTeamInvites, teamId);
  }

  @Override
  public void deleteTeam(final long id) {
    __delete(__preparedStmtOfDeleteTeam, id);
  }

  private void __delete(final SharedSQLiteStatement _shared, final long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken for this call and handed back in the finally block, even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = _shared.acquire();
    int _argIndex = 1;
    // Each delete query has one placeholder, so the id always binds at index 1.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      _shared.release(_stmt);
    }
  }

  // The deletes and inserts of the base class commit together or not at all
  @Override
  public void replaceTeam(final RemoteTeam team) {
    // The transactions that each delete and insert opens nest inside this one, so if any step
    // throws, none of the deletes or inserts are kept and the old team stays.
    __db.beginTransaction();
    try {
      super.replaceTeam(team);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeTeam(final long id) {
    // Same nesting as replaceTeam: members, invites and the team row are removed together or not
    // at all.
    __db.beginTransaction();
    try {
      super.removeTeam(id);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fails with EmptyResultSetException when no team has this id.
   */
  @Override
  public Single<LocalTeam> getTeam(final long id) {
    final String _sql = "SELECT * FROM teams WHERE id = ?";
    // The query object is acquired once when the Single is built and released only in finalize, so
    // each subscription reruns the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<LocalTeam>() {
      @Override
      public LocalTeam call() throws Exception {
        final LocalTeam _result = __readTeam(_statement);
        // __readTeam returns null when no row matches; turning that into an error gives the Single
        // a failure instead of a null value.
        if(_result == null) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _result;
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits nothing while no team has this id.
   */
  @Override
  public Observable<LocalTeam> getTeamWithUpdates(final long id) {
    final String _sql = "SELECT * FROM teams WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room re-runs the query whenever any of the three listed tables changes, so adding or
    // removing a member or invite re-emits the whole team, not only changes to the team row.
    return RxRoom.createObservable(__db, true, new String[]{"team_members","team_invites","teams"}, new Callable<LocalTeam>() {
      @Override
      public LocalTeam call() throws Exception {
        return __readTeam(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private LocalTeam __readTeam(final RoomSQLiteQuery _statement) {
    // Reading the team row and both child lists in one transaction keeps them consistent with each
    // other, so a concurrent replaceTeam is not seen half done.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Columns are looked up by name because the query is SELECT *; a missing column throws
        // rather than reading the wrong one.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfMotto = CursorUtil.getColumnIndexOrThrow(_cursor, "motto");
        final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "member_count");
        final int _cursorIndexOfAvailableSpots = CursorUtil.getColumnIndexOrThrow(_cursor, "available_spots");
        final int _cursorIndexOfAwardsWon = CursorUtil.getColumnIndexOrThrow(_cursor, "awards_won");
        final int _cursorIndexOfIsFull = CursorUtil.getColumnIndexOrThrow(_cursor, "is_full");
        final LocalTeam _result;
        // Only the first row is read; with none, the result is null and the transaction is still
        // marked successful.
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpMotto;
          _tmpMotto = _cursor.getString(_cursorIndexOfMotto);
          final int _tmpMemberCount;
          _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
          final int _tmpAvailableSpots;
          _tmpAvailableSpots = _cursor.getInt(_cursorIndexOfAvailableSpots);
          final int _tmpAwardsWon;
          _tmpAwardsWon = _cursor.getInt(_cursorIndexOfAwardsWon);
          final boolean _tmpIsFull;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsFull);
          _tmpIsFull = _tmp != 0;
          _result = new LocalTeam();
          _result.team = new TeamEntity(_tmpId,_tmpName,_tmpMotto,_tmpMemberCount,_tmpAvailableSpots,_tmpAwardsWon,_tmpIsFull);
          // Children are loaded by the team's own id; for example, team 7 with two member rows and
          // no invites gets two members in id order and an empty invite list.
          _result.teamMembers = __fetchRelationshipteamMembers(_tmpId);
          _result.teamInvites = __fetchRelationshipteamInvites(_tmpId);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the transaction ends, also when reading throws.
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  private List<LocalTeamMember> __fetchRelationshipteamMembers(final long teamId) {
    // Columns are read by position, so the indexes 0 to 5 below must follow this SELECT list.
    final String _sql = "SELECT `id`,`team_id`,`user_id`,`is_leader`,`name`,`imageUrl` FROM `team_members` WHERE `team_id` = ? ORDER BY `id`";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    _stmt.bindLong(1, teamId);
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Sized to the row count; a team with no members gets an empty list, never null.
      final List<LocalTeamMember> _result = new ArrayList<LocalTeamMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(0);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(1);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(2);
        final boolean _tmpIsLeader;
        _tmpIsLeader = _cursor.getInt(3) != 0;
        final String _tmpName;
        _tmpName = _cursor.getString(4);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(5);
        _result.add(new LocalTeamMember(_tmpId,_tmpTeamId,_tmpUserId,_tmpIsLeader,_tmpName,_tmpImageUrl));
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement is acquired on each call, so it is released here together with the cursor.
      _stmt.release();
    }
  }

  private List<LocalTeamInvite> __fetchRelationshipteamInvites(final long teamId) {
    final String _sql = "SELECT `id`,`team_id`,`user_id`,`user_name`,`image_url`,`email`,`type`,`status`,`updated_at` FROM `team_invites` WHERE `team_id` = ? ORDER BY `id`";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    _stmt.bindLong(1, teamId);
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final List<LocalTeamInvite> _result = new ArrayList<LocalTeamInvite>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(0);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(1);
        final Long _tmpUserId;
        // Checked first so a NULL user id stays null instead of being read as a number.
        if (_cursor.isNull(2)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(2);
        }
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(3);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(4);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(5);
        final TeamInvite.Type _tmpType;
        // Stored strings go back through Converters, the reverse of the bind step in the invite
        // adapter.
        _tmpType = Converters.toInviteType(_cursor.getString(6));
        final TeamInvite.Status _tmpStatus;
        _tmpStatus = Converters.toInviteStatus(_cursor.getString(7));
        final ZonedDateTime _tmpUpdatedAt;
        _tmpUpdatedAt = Converters.toZonedDate(_cursor.getString(8));
        _result.add(new LocalTeamInvite(_tmpId,_tmpTeamId,_tmpUserId,_tmpUserName,_tmpImageUrl,_tmpEmail,_tmpType,_tmpStatus,_tmpUpdatedAt));
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }
}
