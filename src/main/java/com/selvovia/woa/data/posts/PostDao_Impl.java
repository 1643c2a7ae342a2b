/*
 * Stores posts, the comments under them, their likes and tagged users, and reads them back as
 * PostQueryWrapper trees. Each write runs in its own transaction. Inserts go through one INSERT OR
 * REPLACE adapter per table. Fixed deletes reuse a SharedSQLiteStatement built by __shared and run
 * by __execute. Deletes by id list build a new statement sized to the list in __executeIn. Each
 * read passes its query to __readPosts, which loads the matching post rows and then, for each
 * post, its likes, its comments with their own likes, and its tagged users. __readUser and the
 * entity converter rebuild the nested user, photo and work objects from their prefixed columns.
 */
package com.selvovia.woa.data.posts;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvovia.woa.data.base.Image;
import com.selvovia.woa.data.db.Converters;
import com.selvovia.woa.data.posts.local.PostCommentQueryWrapper;
import com.selvovia.woa.data.posts.local.PostEntity;
import com.selvovia.woa.data.posts.local.PostLikeEntity;
import com.selvovia.woa.data.posts.local.PostQueryWrapper;
import com.selvovia.woa.data.posts.local.TaggedUserEntity;
import com.selvovia.woa.data.promotion.Location;
import com.selvovia.woa.data.user.Profile;
import com.selvovia.woa.data.user.SurveyStatus;
import com.selvovia.woa.data.user.User;
import com.selvovia.woa.data.user.UserFlags;
import com.selvovia.woa.data.user.UserSubscription;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.Instant;

/**
 * Room DAO for `posts` (comments are posts with a parent_post_id), `post_likes` and
 * `tagged_users`. The post's user, photo and work are embedded as user_, photo_ and work_ columns.
 * A post is read with its likes, its comments (each with their likes) and its tagged users, in one
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDao_Impl extends PostDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PostEntity> __insertionAdapterOfPostEntity;

  private final EntityInsertionAdapter<PostLikeEntity> __insertionAdapterOfPostLikeEntity;

  private final EntityInsertionAdapter<TaggedUserEntity> __insertionAdapterOfTaggedUserEntity;

  // Each DELETE below is compiled on first use and then reused across calls instead of being
  // compiled each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPosts;

  private final SharedSQLiteStatement __preparedStmtOfDeletePostsByParentPostId;

  private final SharedSQLiteStatement __preparedStmtOfDeletePost;

  private final SharedSQLiteStatement __preparedStmtOfDeletePostLikesByPostId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPostLikes;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTaggedUsersByPostId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTaggedUsers;

  public PostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostEntity = new EntityInsertionAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 62 placeholders must stay in step with bind. Positions 1 to 11
        // hold the post's own fields, then comes the user block, 52 and 53 hold the photo, and 54
        // to 62 hold the work. The embedded objects are flattened under prefixes, so a new field
        // on User, Image or PostEntity.Work needs a column here, a bind position below and a read
        // in the converter.
        return "INSERT OR REPLACE INTO `posts` (`id`,`parent_post_id`,`content`,`is_flagged`,`flagged_by`,`postable_id`,`postable_type`,`postable_title`,`postable_content`,`postable_image`,`created_at`,`user_id`,`user_email`,`user_team_name`,`user_team_id`,`user_websocket_channel`,`user_current_work_progress`,`user_total_works_completed`,`user_total_points`,`user_active_evaluation_ids`,`user_completed_evaluation_ids`,`user_isWallExpert`,`user_location_id`,`user_location_name`,`user_location_parentLocationId`,`user_first_name`,`user_last_name`,`user_full_name`,`user_url`,`user_path`,`user_surveyAvailable`,`user_previousAnswers`,`user_hasNewActivities`,`user_showHighContrast`,`user_statsAvailable`,`user_hasSeenTutorial`,`user_hasSeenTeamTutorial`,`user_hasBeenHome`,`user_hasSeenAddActivitiesTutorial`,`user_hasSeenActivitiesTutorial`,`user_hasSeenLoggingTutorial`,`user_hasSeenReadQuizTutorial`,`user_hasSeenHowItWorksTutorial`,`user_hasSeenFriends`,`user_emailDaily`,`user_emailBadges`,`user_emailFriendRequests`,`user_emailTeam`,`user_emailWallPosts`,`user_emailGallery`,`user_emailUnsubscribeAll`,`photo_url`,`photo_path`,`work_id`,`work_title`,`work_description`,`work_final_image`,`work_frame_image`,`work_work_image`,`work_aspect`,`work_style_id`,`work_style_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostEntity value) {
        // The id is a primitive long and always bound; under OR REPLACE, a post with an existing
        // id replaces the whole stored row, including its user, photo and work columns.
        stmt.bindLong(1, value.getId());
        // Top-level posts bind NULL here; comments carry their parent's id, which the delete and
        // read queries filter on.
        if (value.getParentPostId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getParentPostId());
        }
        __bindString(stmt, 3, value.getContent());
        final int _tmp;
        _tmp = value.isFlagged() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getFlaggedBy() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFlaggedBy());
        }
        if (value.getPostableId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPostableId());
        }
        // Converters turns the postable type into text, and a null result is stored as NULL
        // through __bindString.
        __bindString(stmt, 7, Converters.fromPostableType(value.getPostableType()));
        __bindString(stmt, 8, value.getPostableTitle());
        __bindString(stmt, 9, value.getPostableContent());
        __bindString(stmt, 10, value.getPostableImage());
        final Long _tmp_1;
        // created_at is stored as the number Converters.fromInstant returns and is read back with
        // Converters.toInstant; a null result gives NULL.
        _tmp_1 = Converters.fromInstant(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        // The user is passed on without a null check, and __bindUser reads its id first, so a
        // PostEntity must carry a user to be inserted.
        __bindUser(stmt, value.getUser());
        final Image _tmpPhoto = value.getPhoto();
        // A null photo binds both columns NULL, and reading two NULLs back gives a null photo
        // again.
        if (_tmpPhoto != null) {
          __bindString(stmt, 52, _tmpPhoto.getUrl());
          __bindString(stmt, 53, _tmpPhoto.getPath());
        } else {
          stmt.bindNull(52);
          stmt.bindNull(53);
        }
        final PostEntity.Work _tmpWork = value.getWork();
        // A null work binds all nine work columns NULL. The reader tests work_id alone to decide
        // whether a work exists, so a stored work always has a non-null work_id.
        if (_tmpWork != null) {
          stmt.bindLong(54, _tmpWork.getId());
          __bindString(stmt, 55, _tmpWork.getTitle());
          __bindString(stmt, 56, _tmpWork.getDescription());
          __bindString(stmt, 57, _tmpWork.getFinalImage());
          __bindString(stmt, 58, _tmpWork.getFrameImage());
          __bindString(stmt, 59, _tmpWork.getWorkImage());
          __bindString(stmt, 60, _tmpWork.getAspect());
          stmt.bindLong(61, _tmpWork.getStyleId());
          __bindString(stmt, 62, _tmpWork.getStyleName());
        } else {
          // Columns 54 to 62 inclusive are the nine work columns.
          for (int _i = 54; _i <= 62; _i++) {
            stmt.bindNull(_i);
          }
        }
      }
    };
    this.__insertionAdapterOfPostLikeEntity = new EntityInsertionAdapter<PostLikeEntity>(__db) {
      @Override
      public String createQuery() {
        // A like is keyed by its own id, and post_id ties it to either a post or a comment; the
        // reader loads likes for both.
        return "INSERT OR REPLACE INTO `post_likes` (`id`,`post_id`,`user_id`,`user_name`,`user_image_url`,`likeable_type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostLikeEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPostId());
        stmt.bindLong(3, value.getUserId());
        __bindString(stmt, 4, value.getUserName());
        __bindString(stmt, 5, value.getUserImageUrl());
        __bindString(stmt, 6, value.getLikeableType());
      }
    };
    this.__insertionAdapterOfTaggedUserEntity = new EntityInsertionAdapter<TaggedUserEntity>(__db) {
      @Override
      public String createQuery() {
        // post_id ties a tagged user to a post; the reader loads tagged users only for top-level
        // posts.
        return "INSERT OR REPLACE INTO `tagged_users` (`user_id`,`name`,`image_url`,`post_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaggedUserEntity value) {
        stmt.bindLong(1, value.getUserId());
        __bindString(stmt, 2, value.getName());
        __bindString(stmt, 3, value.getImageUrl());
        stmt.bindLong(4, value.getPostId());
      }
    };
    // Only top-level posts go; rows with a parent_post_id are left for the parent-id deletes.
    this.__preparedStmtOfDeleteAllPosts = __shared(__db, "DELETE FROM posts WHERE (parent_post_id IS NULL)");
    this.__preparedStmtOfDeletePostsByParentPostId = __shared(__db, "DELETE FROM posts WHERE parent_post_id = ?");
    // With one placeholder the IN list holds a single id, so this matches exactly as id = ? would.
    this.__preparedStmtOfDeletePost = __shared(__db, "DELETE FROM posts WHERE id IN (?)");
    this.__preparedStmtOfDeletePostLikesByPostId = __shared(__db, "DELETE FROM post_likes WHERE post_id = ?");
    // Removes the likes of every post and comment alike.
    this.__preparedStmtOfDeleteAllPostLikes = __shared(__db, "DELETE FROM post_likes");
    this.__preparedStmtOfDeleteTaggedUsersByPostId = __shared(__db, "DELETE FROM tagged_users WHERE post_id = ?");
    this.__preparedStmtOfDeleteAllTaggedUsers = __shared(__db, "DELETE FROM tagged_users");
  }

  // Wraps a fixed SQL string so that __execute can acquire, bind and release it.
  private static SharedSQLiteStatement __shared(final RoomDatabase __db, final String _query) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return _query;
      }
    };
  }

  // Null strings become SQL NULL, which the readers get back as null from getString.
  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // The embedded user takes columns 12 to 51, in the order of the users table
  private static void __bindUser(SupportSQLiteStatement stmt, User _tmpUser) {
    // The user's id is a primitive long and always bound; the reader builds a User for every row
    // without testing the user_ columns for NULL.
    stmt.bindLong(12, _tmpUser.getId());
    if (_tmpUser.getEmail() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, _tmpUser.getEmail());
    }
    if (_tmpUser.getTeamName() == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, _tmpUser.getTeamName());
    }
    if (_tmpUser.getTeamId() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindLong(15, _tmpUser.getTeamId());
    }
    if (_tmpUser.getWebsocketChannel() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, _tmpUser.getWebsocketChannel());
    }
    stmt.bindLong(17, _tmpUser.getCurrentWorkProgress());
    stmt.bindLong(18, _tmpUser.getTotalWorksCompleted());
    stmt.bindLong(19, _tmpUser.getTotalPoints());
    final String _tmp;
    // The id lists are stored as the text Converters.listToString produces and are turned back
    // with Converters.stringToList; a null result is stored as NULL.
    _tmp = Converters.listToString(_tmpUser.getActiveEvaluationDefinitionIds());
    if (_tmp == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, _tmp);
    }
    final String _tmp_1;
    _tmp_1 = Converters.listToString(_tmpUser.getCompletedEvaluationDefinitionIds());
    if (_tmp_1 == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindString(21, _tmp_1);
    }
    final int _tmp_2;
    // Stored as 0 or 1; the reader sets it after building the User, through setWallExpert.
    _tmp_2 = _tmpUser.isWallExpert() ? 1 : 0;
    stmt.bindLong(22, _tmp_2);
    final Location _tmpLocation = _tmpUser.getLocation();
    // A null location binds its three columns NULL, and the reader rebuilds a Location whenever at
    // least one of them is non-null.
    if (_tmpLocation != null) {
      if (_tmpLocation.getId() == null) {
        stmt.bindNull(23);
      } else {
        stmt.bindLong(23, _tmpLocation.getId());
      }
      if (_tmpLocation.getName() == null) {
        stmt.bindNull(24);
      } else {
        stmt.bindString(24, _tmpLocation.getName());
      }
      if (_tmpLocation.getParentLocationId() == null) {
        stmt.bindNull(25);
      } else {
        stmt.bindLong(25, _tmpLocation.getParentLocationId());
      }
    } else {
      stmt.bindNull(23);
      stmt.bindNull(24);
      stmt.bindNull(25);
    }
    final Profile _tmpProfile = _tmpUser.getProfile();
    // A null profile binds columns 26 to 30 NULL; a profile without an image binds only 29 and 30
    // NULL.
    if (_tmpProfile != null) {
      if (_tmpProfile.getFirstName() == null) {
        stmt.bindNull(26);
      } else {
        stmt.bindString(26, _tmpProfile.getFirstName());
      }
      if (_tmpProfile.getLastName() == null) {
        stmt.bindNull(27);
      } else {
        stmt.bindString(27, _tmpProfile.getLastName());
      }
      if (_tmpProfile.getFullName() == null) {
        stmt.bindNull(28);
      } else {
        stmt.bindString(28, _tmpProfile.getFullName());
      }
      final Image _tmpImage = _tmpProfile.getImage();
      if (_tmpImage != null) {
        if (_tmpImage.getUrl() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmpImage.getUrl());
        }
        if (_tmpImage.getPath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmpImage.getPath());
        }
      } else {
        stmt.bindNull(29);
        stmt.bindNull(30);
      }
    } else {
      stmt.bindNull(26);
      stmt.bindNull(27);
      stmt.bindNull(28);
      stmt.bindNull(29);
      stmt.bindNull(30);
    }
    final SurveyStatus _tmpSurveyStatus = _tmpUser.getSurveyStatus();
    // The survey booleans go in as 0 or 1. A null status leaves NULL, which the reader tells apart
    // from false by testing both columns for NULL.
    if (_tmpSurveyStatus != null) {
      final int _tmp_3;
      _tmp_3 = _tmpSurveyStatus.getSurveyAvailable() ? 1 : 0;
      stmt.bindLong(31, _tmp_3);
      final int _tmp_4;
      _tmp_4 = _tmpSurveyStatus.getPreviousAnswers() ? 1 : 0;
      stmt.bindLong(32, _tmp_4);
    } else {
      stmt.bindNull(31);
      stmt.bindNull(32);
    }
    final UserFlags _tmpFlags = _tmpUser.getFlags();
    // The twelve flags take columns 33 to 44 as 0 or 1, in the same order the reader passes them
    // to UserFlags.
    if (_tmpFlags != null) {
      final int _tmp_5;
      _tmp_5 = _tmpFlags.getHasNewActivities() ? 1 : 0;
      stmt.bindLong(33, _tmp_5);
      final int _tmp_6;
      _tmp_6 = _tmpFlags.getShowHighContrast() ? 1 : 0;
      stmt.bindLong(34, _tmp_6);
      final int _tmp_7;
      _tmp_7 = _tmpFlags.getStatsAvailable() ? 1 : 0;
      stmt.bindLong(35, _tmp_7);
      final int _tmp_8;
      _tmp_8 = _tmpFlags.getHasSeenTutorial() ? 1 : 0;
      stmt.bindLong(36, _tmp_8);
      final int _tmp_9;
      _tmp_9 = _tmpFlags.getHasSeenTeamTutorial() ? 1 : 0;
      stmt.bindLong(37, _tmp_9);
      final int _tmp_10;
      _tmp_10 = _tmpFlags.getHasBeenHome() ? 1 : 0;
      stmt.bindLong(38, _tmp_10);
      final int _tmp_11;
      _tmp_11 = _tmpFlags.getHasSeenAddActivitiesTutorial() ? 1 : 0;
      stmt.bindLong(39, _tmp_11);
      final int _tmp_12;
      _tmp_12 = _tmpFlags.getHasSeenActivitiesTutorial() ? 1 : 0;
      stmt.bindLong(40, _tmp_12);
      final int _tmp_13;
      _tmp_13 = _tmpFlags.getHasSeenLoggingTutorial() ? 1 : 0;
      stmt.bindLong(41, _tmp_13);
      final int _tmp_14;
      _tmp_14 = _tmpFlags.getHasSeenReadQuizTutorial() ? 1 : 0;
      stmt.bindLong(42, _tmp_14);
      final int _tmp_15;
      _tmp_15 = _tmpFlags.getHasSeenHowItWorksTutorial() ? 1 : 0;
      stmt.bindLong(43, _tmp_15);
      final int _tmp_16;
      _tmp_16 = _tmpFlags.getHasSeenFriends() ? 1 : 0;
      stmt.bindLong(44, _tmp_16);
    } else {
      stmt.bindNull(33);
      stmt.bindNull(34);
      stmt.bindNull(35);
      stmt.bindNull(36);
      stmt.bindNull(37);
      stmt.bindNull(38);
      stmt.bindNull(39);
      stmt.bindNull(40);
      stmt.bindNull(41);
      stmt.bindNull(42);
      stmt.bindNull(43);
      stmt.bindNull(44);
    }
    final UserSubscription _tmpSubscription = _tmpUser.getSubscription();
    if (_tmpSubscription != null) {
      // emailDaily and, below, emailUnsubscribeAll are stored as plain numbers; the other five are
      // booleans stored as 0 or 1.
      stmt.bindLong(45, _tmpSubscription.getEmailDaily());
      final int _tmp_17;
      _tmp_17 = _tmpSubscription.getEmailBadges() ? 1 : 0;
      stmt.bindLong(46, _tmp_17);
      final int _tmp_18;
      _tmp_18 = _tmpSubscription.getEmailFriendRequests() ? 1 : 0;
      stmt.bindLong(47, _tmp_18);
      final int _tmp_19;
      _tmp_19 = _tmpSubscription.getEmailTeam() ? 1 : 0;
      stmt.bindLong(48, _tmp_19);
      final int _tmp_20;
      _tmp_20 = _tmpSubscription.getEmailWallPosts() ? 1 : 0;
      stmt.bindLong(49, _tmp_20);
      final int _tmp_21;
      _tmp_21 = _tmpSubscription.getEmailGallery() ? 1 : 0;
      stmt.bindLong(50, _tmp_21);
      stmt.bindLong(51, _tmpSubscription.getEmailUnsubscribeAll());
    } else {
      stmt.bindNull(45);
      stmt.bindNull(46);
      stmt.bindNull(47);
      stmt.bindNull(48);
      stmt.bindNull(49);
      stmt.bindNull(50);
      stmt.bindNull(51);
    }
  }

  /// Writes

  @Override
  public void insertPost(final PostEntity post) {
    // Room's guard against calling this blocking write from inside a suspending transaction; the
    // insert then commits only if setTransactionSuccessful is reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostEntity.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertPostCompletable(final PostEntity post) {
    // Deferred until subscribed; it reuses insertPost, so the same guard and transaction apply on
    // the subscribing thread.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        insertPost(post);
        return null;
      }
    });
  }

  @Override
  public void insertPosts(final List<? extends PostEntity> posts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is inserted in one transaction, so if any row fails, none of them is kept.
      __insertionAdapterOfPostEntity.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertPostsCompletable(final List<? extends PostEntity> posts) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        insertPosts(posts);
        return null;
      }
    });
  }

  // Likes for several posts and comments can go in one call; they share a single transaction, so
  // one failing row discards the whole list.
  @Override
  public void insertPostLikes(final List<PostLikeEntity> likes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostLikeEntity.insert(likes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Tagged users for one or more posts are inserted in one transaction; under OR REPLACE, a row
  // matching an existing key overwrites it.
  @Override
  public void insertTaggedUsers(final List<TaggedUserEntity> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaggedUserEntity.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPosts() {
    // Passing null binds nothing, since this DELETE has no placeholder.
    __execute(__preparedStmtOfDeleteAllPosts, null);
  }

  @Override
  public void deletePostsByParentPostId(final long parentId) {
    // Removes the comments whose parent is parentId; the parent row itself stays.
    __execute(__preparedStmtOfDeletePostsByParentPostId, parentId);
  }

  @Override
  public void deletePost(final long id) {
    // Removes the post row only; comments and likes have their own deletes by parent id and post
    // id.
    __execute(__preparedStmtOfDeletePost, id);
  }

  @Override
  public void deletePostLikesByPostId(final long postId) {
    // Takes either a post id or a comment id, since the likes of both share the table.
    __execute(__preparedStmtOfDeletePostLikesByPostId, postId);
  }

  @Override
  public void deleteAllPostLikes() {
    __execute(__preparedStmtOfDeleteAllPostLikes, null);
  }

  @Override
  public void deleteTaggedUsersByPostId(final long postId) {
    __execute(__preparedStmtOfDeleteTaggedUsersByPostId, postId);
  }

  @Override
  public void deleteAllTaggedUsers() {
    __execute(__preparedStmtOfDeleteAllTaggedUsers, null);
  }

  @Override
  public void deletePostsByParentPostIdIn(final List<Long> postIds) {
    // For ids [4, 9] this runs DELETE FROM posts WHERE parent_post_id IN (?,?) with 4 and 9 bound
    // in order.
    __executeIn("DELETE FROM posts WHERE parent_post_id IN (", postIds);
  }

  @Override
  public void deletePostLikesByPostIdIn(final List<Long> postIds) {
    // Same list handling as the parent-id delete, here on post_likes.post_id, so comment ids work
    // as well as post ids.
    __executeIn("DELETE FROM post_likes WHERE post_id IN (", postIds);
  }

  @Override
  public void deleteTaggedUsersByPostIdIn(final List<Long> postIds) {
    __executeIn("DELETE FROM tagged_users WHERE post_id IN (", postIds);
  }

  // Shared by the fixed deletes: a null _arg binds nothing, and any other value goes to the single
  // placeholder.
  private void __execute(final SharedSQLiteStatement _shared, final Long _arg) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = _shared.acquire();
    if (_arg != null) {
      _stmt.bindLong(1, _arg);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and inside finally, so the shared statement becomes
      // free again even when the delete throws.
      _shared.release(_stmt);
    }
  }

  // _prefix must end with an opening parenthesis, since only the placeholders and the closing one
  // are appended.
  private void __executeIn(final String _prefix, final List<Long> _ids) {
    __db.assertNotSuspendingTransaction();
    // A new statement is built on each call because the number of placeholders follows the list
    // size.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(_prefix);
    final int _inputSize = _ids.size();
    // appendPlaceholders writes one ? per id, separated by commas, so three ids give ?,?,?. An
    // empty list gives IN (), which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled straight from the database rather than through a SharedSQLiteStatement, as its text
    // changes with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : _ids) {
      // A null id is bound as NULL, and x IN (NULL) is never true in SQL, so that entry removes
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /// Reads

  @Override
  public Single<PostQueryWrapper> getPost(final long id) {
    final String _sql = "SELECT * FROM posts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<PostQueryWrapper>() {
      @Override
      public PostQueryWrapper call() throws Exception {
        // __readPosts returns every matching row with its relations. Only the first is kept, and
        // no row fails the Single with EmptyResultSetException.
        final List<PostQueryWrapper> _list = __readPosts(_statement);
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

  /**
   * Emits nothing while no post has this id.
   */
  @Override
  public Observable<PostQueryWrapper> getPostWithUpdates(final long id) {
    final String _sql = "SELECT * FROM posts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Posts, likes and tagged users are all watched, so liking, tagging or commenting on the post
    // makes Room rerun the read and emit the updated tree.
    return RxRoom.createObservable(__db, true, new String[]{"post_likes","tagged_users","posts"}, new Callable<PostQueryWrapper>() {
      @Override
      public PostQueryWrapper call() throws Exception {
        final List<PostQueryWrapper> _list = __readPosts(_statement);
        return _list.isEmpty() ? null : _list.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Newest first; startPosition rows are skipped and at most count returned.
   */
  @Override
  public List<PostQueryWrapper> getPosts(final int startPosition, final int count) {
    // LIMIT ?, ? is SQLite's offset-then-count form, here over descending id: startPosition 20
    // with count 10 returns the 21st to 30th top-level posts.
    final String _sql = "SELECT * FROM posts WHERE (parent_post_id IS NULL) ORDER BY posts.id DESC LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, startPosition);
    _statement.bindLong(2, count);
    try {
      // A blocking read on the caller's thread; the finally block returns the query to Room's pool
      // once the tree is built.
      return __readPosts(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public List<PostQueryWrapper> getAllPosts() {
    // No limit: every top-level post is loaded together with its likes, comments and tagged users.
    final String _sql = "SELECT * FROM posts WHERE (parent_post_id IS NULL) ORDER BY posts.id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    try {
      return __readPosts(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public int getPostCount() {
    // Counts top-level posts only, the same set getPosts and getAllPosts read.
    final String _sql = "SELECT COUNT(id) FROM posts WHERE parent_post_id IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The guard runs before the query, so a call from inside a suspending transaction fails before
    // any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // COUNT always returns one row, so this 0 only covers a cursor that yields none.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<PostQueryWrapper> __readPosts(final RoomSQLiteQuery _statement) {
    // The post rows and all their relation queries run in one transaction, so they see one state
    // of the tables. If any query throws, the exception escapes and no partial list is returned.
    __db.beginTransaction();
    try {
      final List<PostEntity> _posts = __readPostEntities(_statement);
      // Sized to the post rows; the wrappers are filled in the order the query returned the posts.
      final List<PostQueryWrapper> _result = new ArrayList<PostQueryWrapper>(_posts.size());
      for (PostEntity _post : _posts) {
        final PostQueryWrapper _item = new PostQueryWrapper();
        _item.post = _post;
        // Each post costs one likes query, one comments query, one likes query per comment and one
        // tagged users query. A page of 10 posts with 2 comments each runs 1 + 10 × (1 + 1 + 2 +
        // 1) = 51 queries.
        _item.likes = __fetchRelationshippostLikes(_post.getId());
        final List<PostCommentQueryWrapper> _comments = new ArrayList<PostCommentQueryWrapper>();
        for (PostEntity _comment : __fetchRelationshipposts(_post.getId())) {
          final PostCommentQueryWrapper _commentItem = new PostCommentQueryWrapper();
          _commentItem.post = _comment;
          _commentItem.likes = __fetchRelationshippostLikes(_comment.getId());
          _comments.add(_commentItem);
        }
        _item.posts = _comments;
        // Tagged users are loaded only for top-level posts; comments get none.
        _item.taggedUsers = __fetchRelationshiptaggedUsers(_post.getId());
        _result.add(_item);
      }
      // Nothing is written; marking success keeps an enclosing transaction, if there is one, from
      // being marked as failed.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  private List<PostEntity> __fetchRelationshipposts(final long parentPostId) {
    // Comments come oldest id first, the reverse of the top-level order, and only one level deep:
    // comments on a comment are not read.
    final String _sql = "SELECT * FROM `posts` WHERE `parent_post_id` = ? ORDER BY `id`";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    _stmt.bindLong(1, parentPostId);
    try {
      return __readPostEntities(_stmt);
    } finally {
      _stmt.release();
    }
  }

  private List<PostLikeEntity> __fetchRelationshippostLikes(final long postId) {
    // Naming the columns fixes their positions, so rows are read by index 0 to 5 without a name
    // lookup.
    final String _sql = "SELECT `id`,`post_id`,`user_id`,`user_name`,`user_image_url`,`likeable_type` FROM `post_likes` WHERE `post_id` = ? ORDER BY `id`";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    _stmt.bindLong(1, postId);
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final List<PostLikeEntity> _result = new ArrayList<PostLikeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The constructor arguments follow the SELECT list in order; reordering either one means
        // reordering both.
        _result.add(new PostLikeEntity(_cursor.getLong(0),_cursor.getLong(1),_cursor.getLong(2),_cursor.getString(3),_cursor.getString(4),_cursor.getString(5)));
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  private List<TaggedUserEntity> __fetchRelationshiptaggedUsers(final long postId) {
    // Tagged users come in the order SQLite returns them, as this query has no ORDER BY.
    final String _sql = "SELECT `user_id`,`name`,`image_url`,`post_id` FROM `tagged_users` WHERE `post_id` = ?";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    _stmt.bindLong(1, postId);
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final List<TaggedUserEntity> _result = new ArrayList<TaggedUserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // As with likes, the arguments follow the SELECT list order.
        _result.add(new TaggedUserEntity(_cursor.getLong(0),_cursor.getString(1),_cursor.getString(2),_cursor.getLong(3)));
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Serves both top-level posts and comments, since both come from the posts table with the same
  // columns.
  private List<PostEntity> __readPostEntities(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list before the rows are walked; the cursor is closed in finally even
      // if a row fails to convert.
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSelvoviaWoaDataPostsLocalPostEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private PostEntity __entityCursorConverter_comSelvoviaWoaDataPostsLocalPostEntity(Cursor _cursor) {
    // Column positions are looked up by name for every row, and getColumnIndexOrThrow throws if a
    // column is missing from the result.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfParentPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_post_id");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
    final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_flagged");
    final int _cursorIndexOfFlaggedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "flagged_by");
    final int _cursorIndexOfPostableId = CursorUtil.getColumnIndexOrThrow(_cursor, "postable_id");
    final int _cursorIndexOfPostableType = CursorUtil.getColumnIndexOrThrow(_cursor, "postable_type");
    final int _cursorIndexOfPostableTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "postable_title");
    final int _cursorIndexOfPostableContent = CursorUtil.getColumnIndexOrThrow(_cursor, "postable_content");
    final int _cursorIndexOfPostableImage = CursorUtil.getColumnIndexOrThrow(_cursor, "postable_image");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    // These are the post's own photo columns, separate from the user_url and user_path columns of
    // the user's profile image.
    final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
    final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_path");
    final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
    final int _cursorIndexOfWorkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "work_title");
    final int _cursorIndexOfWorkDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "work_description");
    final int _cursorIndexOfWorkFinalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "work_final_image");
    final int _cursorIndexOfWorkFrameImage = CursorUtil.getColumnIndexOrThrow(_cursor, "work_frame_image");
    final int _cursorIndexOfWorkWorkImage = CursorUtil.getColumnIndexOrThrow(_cursor, "work_work_image");
    final int _cursorIndexOfWorkAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "work_aspect");
    final int _cursorIndexOfWorkStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_style_id");
    final int _cursorIndexOfWorkStyleName = CursorUtil.getColumnIndexOrThrow(_cursor, "work_style_name");
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final Long _tmpParentPostId;
    // A NULL parent_post_id marks a top-level post.
    if (_cursor.isNull(_cursorIndexOfParentPostId)) {
      _tmpParentPostId = null;
    } else {
      _tmpParentPostId = _cursor.getLong(_cursorIndexOfParentPostId);
    }
    final String _tmpContent;
    _tmpContent = _cursor.getString(_cursorIndexOfContent);
    final boolean _tmpIsFlagged;
    _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
    final Long _tmpFlaggedBy;
    if (_cursor.isNull(_cursorIndexOfFlaggedBy)) {
      _tmpFlaggedBy = null;
    } else {
      _tmpFlaggedBy = _cursor.getLong(_cursorIndexOfFlaggedBy);
    }
    final Long _tmpPostableId;
    if (_cursor.isNull(_cursorIndexOfPostableId)) {
      _tmpPostableId = null;
    } else {
      _tmpPostableId = _cursor.getLong(_cursorIndexOfPostableId);
    }
    final PostableType _tmpPostableType;
    // Converters.toPostabelType turns the stored text back into a PostableType.
    _tmpPostableType = Converters.toPostabelType(_cursor.getString(_cursorIndexOfPostableType));
    final String _tmpPostableTitle;
    _tmpPostableTitle = _cursor.getString(_cursorIndexOfPostableTitle);
    final String _tmpPostableContent;
    _tmpPostableContent = _cursor.getString(_cursorIndexOfPostableContent);
    final String _tmpPostableImage;
    _tmpPostableImage = _cursor.getString(_cursorIndexOfPostableImage);
    final Instant _tmpCreatedAt;
    final Long _tmp;
    // A NULL created_at is passed on as null to Converters.toInstant.
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
    }
    _tmpCreatedAt = Converters.toInstant(_tmp);
    final User _tmpUser;
    // A User is built for every row, with no NULL test on the user_ columns.
    _tmpUser = __readUser(_cursor);
    final Image _tmpPhoto;
    // A photo is rebuilt when either column is set: a url with a NULL path gives an Image with a
    // null path.
    if (! (_cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfPhotoPath))) {
      _tmpPhoto = new Image(_cursor.getString(_cursorIndexOfPhotoUrl),_cursor.getString(_cursorIndexOfPhotoPath));
    } else {
      _tmpPhoto = null;
    }
    final PostEntity.Work _tmpWork;
    // Only work_id decides whether a work exists. The other work columns are read as they are,
    // with NULL ones coming back as null text, or as 0 for the style id.
    if (! _cursor.isNull(_cursorIndexOfWorkId)) {
      _tmpWork = new PostEntity.Work(_cursor.getLong(_cursorIndexOfWorkId),_cursor.getString(_cursorIndexOfWorkTitle),_cursor.getString(_cursorIndexOfWorkDescription),_cursor.getString(_cursorIndexOfWorkFinalImage),_cursor.getString(_cursorIndexOfWorkFrameImage),_cursor.getString(_cursorIndexOfWorkWorkImage),_cursor.getString(_cursorIndexOfWorkAspect),_cursor.getLong(_cursorIndexOfWorkStyleId),_cursor.getString(_cursorIndexOfWorkStyleName));
    } else {
      _tmpWork = null;
    }
    return new PostEntity(_tmpId,_tmpParentPostId,_tmpContent,_tmpIsFlagged,_tmpFlaggedBy,_tmpPostableId,_tmpPostableType,_tmpPostableTitle,_tmpPostableContent,_tmpPostableImage,_tmpCreatedAt,_tmpUser,_tmpPhoto,_tmpWork);
  }

  // The embedded user, from the user_ columns
  private static User __readUser(Cursor _cursor) {
    // Every user_ column must be in the result, because getColumnIndexOrThrow throws otherwise;
    // SELECT * over posts provides them.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
    final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_team_name");
    final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_team_id");
    final int _cursorIndexOfWebsocketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "user_websocket_channel");
    final int _cursorIndexOfCurrentWorkProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "user_current_work_progress");
    final int _cursorIndexOfTotalWorksCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_total_works_completed");
    final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "user_total_points");
    final int _cursorIndexOfActiveEvaluationDefinitionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_active_evaluation_ids");
    final int _cursorIndexOfCompletedEvaluationDefinitionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_completed_evaluation_ids");
    // user_isWallExpert is looked up with the others but is applied only after the User is built.
    final int _cursorIndexOfWallExpert = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isWallExpert");
    final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_location_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_location_name");
    final int _cursorIndexOfParentLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_location_parentLocationId");
    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_first_name");
    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_last_name");
    final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_full_name");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_url");
    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "user_path");
    final int _cursorIndexOfSurveyAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "user_surveyAvailable");
    final int _cursorIndexOfPreviousAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "user_previousAnswers");
    final int _cursorIndexOfHasNewActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "user_hasNewActivities");
    final int _cursorIndexOfShowHighContrast = CursorUtil.getColumnIndexOrThrow(_cursor, "user_showHighContrast");
    final int _cursorIndexOfStatsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "user_statsAvailable");
    final int _cursorIndexOfHasSeenTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "user_hasSeenTutorial");
    final int _cursorIndexOfHasSeenTeamTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "user_hasSeenTeamTutorial");
    final int _cursorIndexOfHasBeenHome = CursorUtil.getColumnIndexOrThrow(_cursor, "user_hasBeenHome");
    final int _cursorIndexOfHasSeenAddActivitiesTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "user_hasSeenAddActivitiesTutorial");
    final int _cursorIndexOfHasSeenActivitiesTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "user_hasSeenActivitiesTutorial");
    final int _cursorIndexOfHasSeenLoggingTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "user_hasSeenLoggingTutorial");
    final int _cursorIndexOfHasSeenReadQuizTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "user_hasSeenReadQuizTutorial");
    final int _cursorIndexOfHasSeenHowItWorksTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "user_hasSeenHowItWorksTutorial");
    final int _cursorIndexOfHasSeenFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "user_hasSeenFriends");
    final int _cursorIndexOfEmailDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "user_emailDaily");
    final int _cursorIndexOfEmailBadges = CursorUtil.getColumnIndexOrThrow(_cursor, "user_emailBadges");
    final int _cursorIndexOfEmailFriendRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "user_emailFriendRequests");
    final int _cursorIndexOfEmailTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "user_emailTeam");
    final int _cursorIndexOfEmailWallPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "user_emailWallPosts");
    final int _cursorIndexOfEmailGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "user_emailGallery");
    final int _cursorIndexOfEmailUnsubscribeAll = CursorUtil.getColumnIndexOrThrow(_cursor, "user_emailUnsubscribeAll");
    final User _tmpUser;
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final String _tmpEmail;
    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
    final String _tmpTeamName;
    _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
    final Long _tmpTeamId;
    // The team id stays null rather than 0 when the column is NULL, unlike the three counters
    // below, which read NULL as 0.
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
    // The text stored by Converters.listToString is turned back into the id list.
    _tmpActiveEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfActiveEvaluationDefinitionIds));
    final List<Long> _tmpCompletedEvaluationDefinitionIds;
    _tmpCompletedEvaluationDefinitionIds = Converters.stringToList(_cursor.getString(_cursorIndexOfCompletedEvaluationDefinitionIds));
    final Location _tmpLocation;
    // The location is null only when all three columns are NULL; otherwise missing parts come back
    // as null, so a name with NULL ids gives Location(null, name, null).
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
    // The profile is null only when all five of its columns are NULL, including the image's url
    // and path.
    if (! (_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPath))) {
      final String _tmpFirstName;
      _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
      final String _tmpLastName;
      _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
      final String _tmpFullName;
      _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
      // A user without a picture still has an Image, as Profile requires one
      final Image _tmpImage;
      _tmpImage = new Image(_cursor.getString(_cursorIndexOfUrl),_cursor.getString(_cursorIndexOfPath));
      _tmpProfile = new Profile(_tmpFirstName,_tmpLastName,_tmpFullName,_tmpImage);
    } else {
      _tmpProfile = null;
    }
    final SurveyStatus _tmpSurveyStatus;
    // If only one survey column is NULL, getInt reads it as 0, so that value comes back false
    // rather than missing.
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
    // The same rule as the survey status: any non-NULL flag column yields a UserFlags, with NULL
    // flags read as false.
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
      // The argument order must match the bind order in __bindUser, columns 33 to 44.
      _tmpFlags = new UserFlags(_tmpHasNewActivities,_tmpShowHighContrast,_tmpStatsAvailable,_tmpHasSeenTutorial,_tmpHasSeenTeamTutorial,_tmpHasBeenHome,_tmpHasSeenAddActivitiesTutorial,_tmpHasSeenActivitiesTutorial,_tmpHasSeenLoggingTutorial,_tmpHasSeenReadQuizTutorial,_tmpHasSeenHowItWorksTutorial,_tmpHasSeenFriends);
    } else {
      _tmpFlags = null;
    }
    final UserSubscription _tmpSubscription;
    // Built when any of the seven columns is set; daily and unsubscribe-all are read as numbers,
    // the rest as booleans.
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
      // The seven values go in bind order, columns 45 to 51.
      _tmpSubscription = new UserSubscription(_tmpEmailDaily,_tmpEmailBadges,_tmpEmailFriendRequests,_tmpEmailTeam,_tmpEmailWallPosts,_tmpEmailGallery,_tmpEmailUnsubscribeAll);
    } else {
      _tmpSubscription = null;
    }
    // The wall-expert value is not a constructor argument, so it is set on the built User just
    // below.
    _tmpUser = new User(_tmpId,_tmpEmail,_tmpTeamName,_tmpTeamId,_tmpWebsocketChannel,_tmpLocation,_tmpProfile,_tmpSurveyStatus,_tmpFlags,_tmpSubscription,_tmpCurrentWorkProgress,_tmpTotalWorksCompleted,_tmpTotalPoints,_tmpActiveEvaluationDefinitionIds,_tmpCompletedEvaluationDefinitionIds);
    final boolean _tmpWallExpert;
    final int _tmp_19;
    _tmp_19 = _cursor.getInt(_cursorIndexOfWallExpert);
    _tmpWallExpert = _tmp_19 != 0;
    _tmpUser.setWallExpert(_tmpWallExpert);
    return _tmpUser;
  }
}
