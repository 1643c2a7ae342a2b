/*
 * Stores one promotion record with its child locations, competition weeks and feels in SQLite
 * through Room, and reads them back as plain objects or RxJava streams. Writes go through four
 * insert adapters built once in the constructor. Each adapter binds an object's fields to the
 * positional parameters of an INSERT OR REPLACE statement, and the insert methods wrap those calls
 * in a transaction. Reading the promotion takes two passes over the cursor: the first collects
 * promotion ids as keys, the two private fetch helpers then fill each key's location and
 * competition-week lists with batched IN queries, and finally a LocalPromotion is built from the
 * first row. Converters handles dates, keys, scoring types and the JSON label list in both
 * directions, so each write conversion must pair with its read conversion.
 */
package com.selvovia.woa.data.promotion;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvovia.woa.data.db.Converters;
import com.selvovia.woa.data.entries.local.LocalCompetition;
import com.selvovia.woa.data.entries.local.LocalCompetitionWeek;
import com.selvovia.woa.data.promotion.local.LocalFeels;
import com.selvovia.woa.data.promotion.local.LocalLocation;
import com.selvovia.woa.data.promotion.local.LocalPromotion;
import com.selvovia.woa.data.promotion.local.PromotionEntity;
import com.selvovia.woa.data.promotion.remote.RemotePromotion;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.LocalDate;

/**
 * Concrete data-access class for PromotionDao. Every query and insert here runs against the
 * database held in __db. insertPromotion(RemotePromotion) is the exception to writing directly: it
 * hands its body to the parent class and only supplies the transaction around that call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PromotionDao_Impl extends PromotionDao {
  // The one database shared by all adapters, queries and relation fetches; a transaction opened on
  // it covers every adapter call made before endTransaction.
  private final RoomDatabase __db;

  // Writes one PromotionEntity row and flattens its nested competition into the four competition_
  // columns of that same row.
  private final EntityInsertionAdapter<PromotionEntity> __insertionAdapterOfPromotionEntity;

  // Writes locations rows; each row carries its promotion_id, which is what the relation fetch
  // uses to put the row back under its promotion.
  private final EntityInsertionAdapter<LocalLocation> __insertionAdapterOfLocalLocation;

  // Writes competition_weeks rows, which also point back to a promotion through promotion_id.
  private final EntityInsertionAdapter<LocalCompetitionWeek> __insertionAdapterOfLocalCompetitionWeek;

  // Writes feels rows, storing the key as the string that Converters.fromKey produces.
  private final EntityInsertionAdapter<LocalFeels> __insertionAdapterOfLocalFeels;

  // Builds all four adapters against the same database up front, so each insert method only has to
  // call insert; the insert methods, not the adapters, supply the transaction around each write.
  public PromotionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The binding below must stay in step with the read mapping in getPromotion and
    // getPromotionWithUpdates: every column written here is read back there by name.
    this.__insertionAdapterOfPromotionEntity = new EntityInsertionAdapter<PromotionEntity>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts on a key is replaced rather than rejected,
        // so saving a promotion again overwrites it. The 37 placeholders match the 37 listed
        // columns one to one, and bind() must fill them in exactly this order.
        return "INSERT OR REPLACE INTO `promotion` (`id`,`current_date`,`current_week`,`number_of_weeks`,`start_date`,`end_date`,`has_started`,`has_logging_ended`,`subdomain`,`is_launchpad`,`trivia_points`,`entry_points`,`bonus_points`,`max_activities_per_day`,`location_enabled`,`feedback_enabled`,`teams_enabled`,`friends_enabled`,`wall_enabled`,`all_crop_sizes`,`logo_url`,`video_url`,`locked_badge_url`,`org_name`,`password_regex`,`password_hint`,`gallery_id`,`wall_label`,`location_labels`,`websocket_channel`,`default_goal`,`point_label`,`point_label_plural`,`competition_id`,`competition_current_week`,`competition_during_enrollment`,`competition_scoring_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromotionEntity value) {
        // Parameter 1 is the id column. Primitive longs and ints are bound directly with no null
        // branch because they cannot be null.
        stmt.bindLong(1, value.getId());
        // Dates are stored as the string that Converters.fromLocalDate returns, and a null result
        // becomes SQL NULL. Reading them back depends on Converters.toLocalDate accepting the same
        // format.
        final String _tmp = Converters.fromLocalDate(value.getCurrentDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getCurrentWeek());
        stmt.bindLong(4, value.getNumberOfWeeks());
        final String _tmp_1 = Converters.fromLocalDate(value.getStartDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2 = Converters.fromLocalDate(value.getEndDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        // SQLite has no separate boolean storage here, so flags are stored as 1 for true and 0 for
        // false. The read path treats any non-zero value as true.
        final int _tmp_3 = value.getHasStarted() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4 = value.getHasLoggingEnded() ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        // A nullable string needs this branch because bindString is not used for null; the branch
        // writes SQL NULL instead. The same pattern repeats for every String column below.
        if (value.getSubdomain() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubdomain());
        }
        final int _tmp_5 = value.isLaunchpad() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        stmt.bindLong(11, value.getTriviaPoints());
        stmt.bindLong(12, value.getEntryPoints());
        stmt.bindLong(13, value.getBonusPoints());
        stmt.bindLong(14, value.getMaxActivitiesPerDay());
        final int _tmp_6 = value.getLocationEnabled() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7 = value.getFeedbackEnabled() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        final int _tmp_8 = value.getTeamsEnabled() ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
        final int _tmp_9 = value.getFriendsEnabled() ? 1 : 0;
        stmt.bindLong(18, _tmp_9);
        final int _tmp_10 = value.getWallEnabled() ? 1 : 0;
        stmt.bindLong(19, _tmp_10);
        final int _tmp_11 = value.getAllCropSizes() ? 1 : 0;
        stmt.bindLong(20, _tmp_11);
        if (value.getLogoUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLogoUrl());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVideoUrl());
        }
        if (value.getLockedBadgeUrl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLockedBadgeUrl());
        }
        if (value.getOrgName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getOrgName());
        }
        if (value.getPasswordRegex() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPasswordRegex());
        }
        if (value.getPasswordHint() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPasswordHint());
        }
        // gallery_id is bound as a primitive long, so this path never writes NULL into it; a zero
        // id is stored as 0.
        stmt.bindLong(27, value.getGalleryId());
        if (value.getWallLabel() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getWallLabel());
        }
        // The list of location labels is serialised into one JSON text value by
        // Converters.listToJson and parsed back by Converters.jsonToList when the row is read.
        final String _tmp_12 = Converters.listToJson(value.getLocationLabels());
        if (_tmp_12 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_12);
        }
        if (value.getWebsocketChannel() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getWebsocketChannel());
        }
        stmt.bindLong(31, value.getDefaultGoal());
        if (value.getPointLabel() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPointLabel());
        }
        if (value.getPointLabelPlural() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPointLabelPlural());
        }
        // The competition is embedded in the promotion row rather than kept in its own table. Its
        // fields take parameters 34 to 37.
        final LocalCompetition _tmpCompetition = value.getCompetition();
        if (_tmpCompetition != null) {
          stmt.bindLong(34, _tmpCompetition.getId());
          stmt.bindLong(35, _tmpCompetition.getCurrentWeek());
          final int _tmp_13 = _tmpCompetition.getDuringEnrollment() ? 1 : 0;
          stmt.bindLong(36, _tmp_13);
          final String _tmp_14 = Converters.fromScoringType(_tmpCompetition.getScoringType());
          if (_tmp_14 == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmp_14);
          }
        } else {
          // Without a competition, all four competition columns are written as NULL. The read path
          // rebuilds a competition only when at least one of them is non-NULL, so null comes back
          // as null. A present competition always writes a non-NULL id at parameter 34, so it
          // comes back as an object even when its scoring type was null.
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
        }
      }
    };
    // Location rows carry an id, the owning promotion_id, a name and an optional
    // parent_location_id that links to another location.
    this.__insertionAdapterOfLocalLocation = new EntityInsertionAdapter<LocalLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `locations` (`id`,`promotion_id`,`name`,`parent_location_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalLocation value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPromotionId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The parent id is a boxed Long, so a null parent is stored as NULL instead of being
        // unboxed, which would throw.
        if (value.getParentLocationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParentLocationId());
        }
      }
    };
    // Conflicts are settled by replacement against whatever key the competition_weeks table
    // defines, so saving the same week again overwrites it rather than failing.
    this.__insertionAdapterOfLocalCompetitionWeek = new EntityInsertionAdapter<LocalCompetitionWeek>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `competition_weeks` (`week_number`,`promotion_id`,`active`,`name`,`description`,`ribbon_image_url`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCompetitionWeek value) {
        stmt.bindLong(1, value.getWeekNumber());
        stmt.bindLong(2, value.getPromotionId());
        // active uses the same 1/0 encoding as the promotion flags.
        final int _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getRibbonImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRibbonImageUrl());
        }
      }
    };
    // A feels row pairs an integer value with a converted key and a display name.
    this.__insertionAdapterOfLocalFeels = new EntityInsertionAdapter<LocalFeels>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `feels` (`value`,`key`,`name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalFeels value) {
        stmt.bindLong(1, value.getValue());
        // The Key value goes through Converters.fromKey. getFeels reverses this with
        // Converters.toKey, so the two conversions must stay in step or stored keys will not read
        // back.
        final String _tmp = Converters.fromKey(value.getKey());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
  }

  // Saves one promotion row in its own transaction. If binding or executing throws,
  // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the write
  // back.
  @Override
  public void insertPromotion(final PromotionEntity promotion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromotionEntity.insert(promotion);
      // Success must be marked after the insert and before endTransaction; without it the insert
      // is discarded when the transaction ends.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on every exit path, so the database is never left with this
      // transaction open after an exception.
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so a single failing row rolls back every row of the
  // call. An empty list writes nothing.
  @Override
  public void insertLocations(final List<LocalLocation> locations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalLocation.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The same all-or-nothing transaction as insertLocations, applied to competition weeks.
  @Override
  public void insertCompetitionWeeks(final List<LocalCompetitionWeek> weeks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalCompetitionWeek.insert(weeks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a Completable that does no work until it is subscribed. Each subscription runs the
  // transaction again, and an exception inside it reaches the subscriber as onError instead of
  // being thrown to whoever called insertFeels.
  @Override
  public Completable insertFeels(final List<LocalFeels> feels) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction opens on whichever thread runs the subscription, so the caller chooses
        // that thread, for example with subscribeOn.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalFeels.insert(feels);
          __db.setTransactionSuccessful();
          // Completable ignores the Void result; returning null only ends the callable after the
          // transaction has been marked successful.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Wraps the parent class's insertPromotion(RemotePromotion) in one transaction, so the writes
  // made during that call commit or roll back together. Insert methods called from it that begin
  // their own transactions run nested inside this one.
  @Override
  public void insertPromotion(final RemotePromotion promotion) {
    __db.beginTransaction();
    try {
      // The delegated call sits between beginTransaction and setTransactionSuccessful, so an
      // exception from it skips the success mark and the whole transaction rolls back.
      super.insertPromotion(promotion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Emits the first promotion with its locations and competition weeks attached, or fails with
  // EmptyResultSetException when the promotion table has no row.
  @Override
  public Single<LocalPromotion> getPromotion() {
    // LIMIT 1 keeps at most one row. There is no ORDER BY, so when several rows exist SQLite
    // decides which one comes first.
    final String _sql = "SELECT * FROM promotion LIMIT 1";
    // The statement is acquired once per getPromotion call and reused by every subscription of the
    // returned Single. It is released only in the callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<LocalPromotion>() {
      @Override
      public LocalPromotion call() throws Exception {
        // Each subscription runs the query again. The cursor is closed in the finally block even
        // when the mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // Columns are found by name. getColumnIndexOrThrow throws when a column is absent, so a
          // table lacking any of these columns fails the whole read instead of producing defaults.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "current_date");
          final int _cursorIndexOfCurrentWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "current_week");
          final int _cursorIndexOfNumberOfWeeks = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_weeks");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfHasStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "has_started");
          final int _cursorIndexOfHasLoggingEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logging_ended");
          final int _cursorIndexOfSubdomain = CursorUtil.getColumnIndexOrThrow(_cursor, "subdomain");
          final int _cursorIndexOfIsLaunchpad = CursorUtil.getColumnIndexOrThrow(_cursor, "is_launchpad");
          final int _cursorIndexOfTriviaPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "trivia_points");
          final int _cursorIndexOfEntryPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_points");
          final int _cursorIndexOfBonusPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus_points");
          final int _cursorIndexOfMaxActivitiesPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "max_activities_per_day");
          final int _cursorIndexOfLocationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "location_enabled");
          final int _cursorIndexOfFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback_enabled");
          final int _cursorIndexOfTeamsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "teams_enabled");
          final int _cursorIndexOfFriendsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_enabled");
          final int _cursorIndexOfWallEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "wall_enabled");
          final int _cursorIndexOfAllCropSizes = CursorUtil.getColumnIndexOrThrow(_cursor, "all_crop_sizes");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfLockedBadgeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_badge_url");
          final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "org_name");
          final int _cursorIndexOfPasswordRegex = CursorUtil.getColumnIndexOrThrow(_cursor, "password_regex");
          final int _cursorIndexOfPasswordHint = CursorUtil.getColumnIndexOrThrow(_cursor, "password_hint");
          final int _cursorIndexOfGalleryId = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery_id");
          final int _cursorIndexOfWallLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "wall_label");
          final int _cursorIndexOfLocationLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "location_labels");
          final int _cursorIndexOfWebsocketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "websocket_channel");
          final int _cursorIndexOfDefaultGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "default_goal");
          final int _cursorIndexOfPointLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "point_label");
          final int _cursorIndexOfPointLabelPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "point_label_plural");
          // The embedded competition's columns carry a competition_ prefix. The _1 suffixed
          // indexes keep them apart from the promotion's own id and current_week.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "competition_id");
          final int _cursorIndexOfCurrentWeek_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "competition_current_week");
          final int _cursorIndexOfDuringEnrollment = CursorUtil.getColumnIndexOrThrow(_cursor, "competition_during_enrollment");
          final int _cursorIndexOfScoringType = CursorUtil.getColumnIndexOrThrow(_cursor, "competition_scoring_type");
          // These maps link each promotion id to the child list that the fetch helpers fill. Each
          // id must already be a key before the fetch runs, because the helpers only add rows
          // whose promotion_id is a key.
          final androidx.collection.LongSparseArray<ArrayList<LocalLocation>> _collectionLocations = new androidx.collection.LongSparseArray<ArrayList<LocalLocation>>();
          final androidx.collection.LongSparseArray<ArrayList<LocalCompetitionWeek>> _collectionCompetitionWeeks = new androidx.collection.LongSparseArray<ArrayList<LocalCompetitionWeek>>();
          // The first pass over the cursor registers an empty list for each promotion id. A
          // repeated id reuses the existing list, so duplicates collapse into one entry.
          while(_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LocalLocation> _tmpLocationsCollection = _collectionLocations.get(_tmpKey);
            if (_tmpLocationsCollection == null) {
              _tmpLocationsCollection = new ArrayList<LocalLocation>();
              _collectionLocations.put(_tmpKey, _tmpLocationsCollection);
            }
            // The same id column is read again for the second map, so both maps end up with the
            // same set of keys.
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LocalCompetitionWeek> _tmpCompetitionWeeksCollection = _collectionCompetitionWeeks.get(_tmpKey_1);
            if (_tmpCompetitionWeeksCollection == null) {
              _tmpCompetitionWeeksCollection = new ArrayList<LocalCompetitionWeek>();
              _collectionCompetitionWeeks.put(_tmpKey_1, _tmpCompetitionWeeksCollection);
            }
          }
          // The first pass left the cursor past the last row; this resets it before the row is
          // read again.
          _cursor.moveToPosition(-1);
          // Both fetches run after the keys are collected and before the result is built, so the
          // lists placed into the result are already filled. On an empty table the maps are empty
          // and the helpers return at once.
          __fetchRelationshiplocationsAscomSelvoviaWoaDataPromotionLocalLocalLocation(_collectionLocations);
          __fetchRelationshipcompetitionWeeksAscomSelvoviaWoaDataEntriesLocalLocalCompetitionWeek(_collectionCompetitionWeeks);
          final LocalPromotion _result;
          // Only the first row becomes the result. With no row, _result stays null and the
          // empty-result exception below is thrown.
          if(_cursor.moveToFirst()) {
            final PromotionEntity _tmpPromotion;
            // The entity is built unless every column, the competition ones included, is NULL. An
            // all-NULL row still yields a LocalPromotion, but its promotion field is null.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCurrentDate) && _cursor.isNull(_cursorIndexOfCurrentWeek) && _cursor.isNull(_cursorIndexOfNumberOfWeeks) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfHasStarted) && _cursor.isNull(_cursorIndexOfHasLoggingEnded) && _cursor.isNull(_cursorIndexOfSubdomain) && _cursor.isNull(_cursorIndexOfIsLaunchpad) && _cursor.isNull(_cursorIndexOfTriviaPoints) && _cursor.isNull(_cursorIndexOfEntryPoints) && _cursor.isNull(_cursorIndexOfBonusPoints) && _cursor.isNull(_cursorIndexOfMaxActivitiesPerDay) && _cursor.isNull(_cursorIndexOfLocationEnabled) && _cursor.isNull(_cursorIndexOfFeedbackEnabled) && _cursor.isNull(_cursorIndexOfTeamsEnabled) && _cursor.isNull(_cursorIndexOfFriendsEnabled) && _cursor.isNull(_cursorIndexOfWallEnabled) && _cursor.isNull(_cursorIndexOfAllCropSizes) && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfLockedBadgeUrl) && _cursor.isNull(_cursorIndexOfOrgName) && _cursor.isNull(_cursorIndexOfPasswordRegex) && _cursor.isNull(_cursorIndexOfPasswordHint) && _cursor.isNull(_cursorIndexOfGalleryId) && _cursor.isNull(_cursorIndexOfWallLabel) && _cursor.isNull(_cursorIndexOfLocationLabels) && _cursor.isNull(_cursorIndexOfWebsocketChannel) && _cursor.isNull(_cursorIndexOfDefaultGoal) && _cursor.isNull(_cursorIndexOfPointLabel) && _cursor.isNull(_cursorIndexOfPointLabelPlural) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCurrentWeek_1) && _cursor.isNull(_cursorIndexOfDuringEnrollment) && _cursor.isNull(_cursorIndexOfScoringType))) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final LocalDate _tmpCurrentDate;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfCurrentDate);
              // Converters.toLocalDate turns the stored text back into a LocalDate; it is the
              // inverse of fromLocalDate in the insert binding.
              _tmpCurrentDate = Converters.toLocalDate(_tmp);
              final int _tmpCurrentWeek;
              _tmpCurrentWeek = _cursor.getInt(_cursorIndexOfCurrentWeek);
              final int _tmpNumberOfWeeks;
              _tmpNumberOfWeeks = _cursor.getInt(_cursorIndexOfNumberOfWeeks);
              final LocalDate _tmpStartDate;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfStartDate);
              _tmpStartDate = Converters.toLocalDate(_tmp_1);
              final LocalDate _tmpEndDate;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfEndDate);
              _tmpEndDate = Converters.toLocalDate(_tmp_2);
              final boolean _tmpHasStarted;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasStarted);
              // Any non-zero integer reads as true: a stored 1 or 2 both give true, and only 0
              // gives false.
              _tmpHasStarted = _tmp_3 != 0;
              final boolean _tmpHasLoggingEnded;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasLoggingEnded);
              _tmpHasLoggingEnded = _tmp_4 != 0;
              final String _tmpSubdomain;
              _tmpSubdomain = _cursor.getString(_cursorIndexOfSubdomain);
              final boolean _tmpIsLaunchpad;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsLaunchpad);
              _tmpIsLaunchpad = _tmp_5 != 0;
              final int _tmpTriviaPoints;
              _tmpTriviaPoints = _cursor.getInt(_cursorIndexOfTriviaPoints);
              final int _tmpEntryPoints;
              _tmpEntryPoints = _cursor.getInt(_cursorIndexOfEntryPoints);
              final int _tmpBonusPoints;
              _tmpBonusPoints = _cursor.getInt(_cursorIndexOfBonusPoints);
              final int _tmpMaxActivitiesPerDay;
              _tmpMaxActivitiesPerDay = _cursor.getInt(_cursorIndexOfMaxActivitiesPerDay);
              final boolean _tmpLocationEnabled;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfLocationEnabled);
              _tmpLocationEnabled = _tmp_6 != 0;
              final boolean _tmpFeedbackEnabled;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfFeedbackEnabled);
              _tmpFeedbackEnabled = _tmp_7 != 0;
              final boolean _tmpTeamsEnabled;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfTeamsEnabled);
              _tmpTeamsEnabled = _tmp_8 != 0;
              final boolean _tmpFriendsEnabled;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfFriendsEnabled);
              _tmpFriendsEnabled = _tmp_9 != 0;
              final boolean _tmpWallEnabled;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfWallEnabled);
              _tmpWallEnabled = _tmp_10 != 0;
              final boolean _tmpAllCropSizes;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfAllCropSizes);
              _tmpAllCropSizes = _tmp_11 != 0;
              final String _tmpLogoUrl;
              _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
              final String _tmpVideoUrl;
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
              final String _tmpLockedBadgeUrl;
              _tmpLockedBadgeUrl = _cursor.getString(_cursorIndexOfLockedBadgeUrl);
              final String _tmpOrgName;
              _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
              final String _tmpPasswordRegex;
              _tmpPasswordRegex = _cursor.getString(_cursorIndexOfPasswordRegex);
              final String _tmpPasswordHint;
              _tmpPasswordHint = _cursor.getString(_cursorIndexOfPasswordHint);
              final long _tmpGalleryId;
              _tmpGalleryId = _cursor.getLong(_cursorIndexOfGalleryId);
              final String _tmpWallLabel;
              _tmpWallLabel = _cursor.getString(_cursorIndexOfWallLabel);
              final List<String> _tmpLocationLabels;
              final String _tmp_12;
              _tmp_12 = _cursor.getString(_cursorIndexOfLocationLabels);
              // The stored JSON text is parsed back into the label list by Converters.jsonToList.
              _tmpLocationLabels = Converters.jsonToList(_tmp_12);
              final String _tmpWebsocketChannel;
              _tmpWebsocketChannel = _cursor.getString(_cursorIndexOfWebsocketChannel);
              final int _tmpDefaultGoal;
              _tmpDefaultGoal = _cursor.getInt(_cursorIndexOfDefaultGoal);
              final String _tmpPointLabel;
              _tmpPointLabel = _cursor.getString(_cursorIndexOfPointLabel);
              final String _tmpPointLabelPlural;
              _tmpPointLabelPlural = _cursor.getString(_cursorIndexOfPointLabelPlural);
              final LocalCompetition _tmpCompetition;
              // The competition is rebuilt when any of its four columns is non-NULL. For example,
              // id 7 with a NULL scoring type still yields a LocalCompetition, whose scoring type
              // is whatever toScoringType returns for null.
              if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCurrentWeek_1) && _cursor.isNull(_cursorIndexOfDuringEnrollment) && _cursor.isNull(_cursorIndexOfScoringType))) {
                final long _tmpId_1;
                _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
                final int _tmpCurrentWeek_1;
                _tmpCurrentWeek_1 = _cursor.getInt(_cursorIndexOfCurrentWeek_1);
                final boolean _tmpDuringEnrollment;
                final int _tmp_13;
                _tmp_13 = _cursor.getInt(_cursorIndexOfDuringEnrollment);
                _tmpDuringEnrollment = _tmp_13 != 0;
                final Competition.ScoringType _tmpScoringType;
                final String _tmp_14;
                _tmp_14 = _cursor.getString(_cursorIndexOfScoringType);
                _tmpScoringType = Converters.toScoringType(_tmp_14);
                _tmpCompetition = new LocalCompetition(_tmpId_1,_tmpCurrentWeek_1,_tmpDuringEnrollment,_tmpScoringType);
              } else {
                _tmpCompetition = null;
              }
              // The constructor's argument order differs from the column order: the competition
              // comes right after location labels and before the websocket channel. Any change to
              // the entity's constructor parameters has to be matched here and in
              // getPromotionWithUpdates.
              _tmpPromotion = new PromotionEntity(_tmpId,_tmpCurrentDate,_tmpCurrentWeek,_tmpNumberOfWeeks,_tmpStartDate,_tmpEndDate,_tmpHasStarted,_tmpHasLoggingEnded,_tmpSubdomain,_tmpIsLaunchpad,_tmpTriviaPoints,_tmpEntryPoints,_tmpBonusPoints,_tmpMaxActivitiesPerDay,_tmpLocationEnabled,_tmpFeedbackEnabled,_tmpTeamsEnabled,_tmpFriendsEnabled,_tmpWallEnabled,_tmpAllCropSizes,_tmpLogoUrl,_tmpVideoUrl,_tmpLockedBadgeUrl,_tmpOrgName,_tmpPasswordRegex,_tmpPasswordHint,_tmpGalleryId,_tmpWallLabel,_tmpLocationLabels,_tmpCompetition,_tmpWebsocketChannel,_tmpDefaultGoal,_tmpPointLabel,_tmpPointLabelPlural);
            }  else  {
              _tmpPromotion = null;
            }
            // The lists are looked up again by this row's id. The fresh empty list is only a
            // fallback for an id that was never registered, and it means the field gets an empty
            // list rather than null.
            ArrayList<LocalLocation> _tmpLocationsCollection_1 = _collectionLocations.get(_cursor.getLong(_cursorIndexOfId));
            if (_tmpLocationsCollection_1 == null) {
              _tmpLocationsCollection_1 = new ArrayList<LocalLocation>();
            }
            ArrayList<LocalCompetitionWeek> _tmpCompetitionWeeksCollection_1 = _collectionCompetitionWeeks.get(_cursor.getLong(_cursorIndexOfId));
            if (_tmpCompetitionWeeksCollection_1 == null) {
              _tmpCompetitionWeeksCollection_1 = new ArrayList<LocalCompetitionWeek>();
            }
            // LocalPromotion is filled through its public fields, so its three parts are assigned
            // after construction.
            _result = new LocalPromotion();
            _result.promotion=_tmpPromotion;
            _result.locations=_tmpLocationsCollection_1;
            _result.competitionWeeks=_tmpCompetitionWeeksCollection_1;
          } else {
            _result = null;
          }
          // Turns the no-row case into an error on the Single instead of emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query object when the callable is garbage collected, which ties the
      // statement's lifetime to the Single built around it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable form of getPromotion: the same query and mapping, run again whenever the promotion,
  // locations or competition_weeks table changes.
  @Override
  public Observable<LocalPromotion> getPromotionWithUpdates() {
    final String _sql = "SELECT * FROM promotion LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list includes the child tables, so inserting a location or competition week
    // re-emits the promotion with updated lists. false means the query is not wrapped in a
    // transaction.
    return RxRoom.createObservable(__db, false, new String[]{"locations","competition_weeks","promotion"}, new Callable<LocalPromotion>() {
      @Override
      public LocalPromotion call() throws Exception {
        // The mapping below follows getPromotion step for step, so a change to the column handling
        // in one method needs the same change in the other.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "current_date");
          final int _cursorIndexOfCurrentWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "current_week");
          final int _cursorIndexOfNumberOfWeeks = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_weeks");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfHasStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "has_started");
          final int _cursorIndexOfHasLoggingEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logging_ended");
          final int _cursorIndexOfSubdomain = CursorUtil.getColumnIndexOrThrow(_cursor, "subdomain");
          final int _cursorIndexOfIsLaunchpad = CursorUtil.getColumnIndexOrThrow(_cursor, "is_launchpad");
          final int _cursorIndexOfTriviaPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "trivia_points");
          final int _cursorIndexOfEntryPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_points");
          final int _cursorIndexOfBonusPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus_points");
          final int _cursorIndexOfMaxActivitiesPerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "max_activities_per_day");
          final int _cursorIndexOfLocationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "location_enabled");
          final int _cursorIndexOfFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback_enabled");
          final int _cursorIndexOfTeamsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "teams_enabled");
          final int _cursorIndexOfFriendsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_enabled");
          final int _cursorIndexOfWallEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "wall_enabled");
          final int _cursorIndexOfAllCropSizes = CursorUtil.getColumnIndexOrThrow(_cursor, "all_crop_sizes");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfLockedBadgeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_badge_url");
          final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "org_name");
          final int _cursorIndexOfPasswordRegex = CursorUtil.getColumnIndexOrThrow(_cursor, "password_regex");
          final int _cursorIndexOfPasswordHint = CursorUtil.getColumnIndexOrThrow(_cursor, "password_hint");
          final int _cursorIndexOfGalleryId = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery_id");
          final int _cursorIndexOfWallLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "wall_label");
          final int _cursorIndexOfLocationLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "location_labels");
          final int _cursorIndexOfWebsocketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "websocket_channel");
          final int _cursorIndexOfDefaultGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "default_goal");
          final int _cursorIndexOfPointLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "point_label");
          final int _cursorIndexOfPointLabelPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "point_label_plural");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "competition_id");
          final int _cursorIndexOfCurrentWeek_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "competition_current_week");
          final int _cursorIndexOfDuringEnrollment = CursorUtil.getColumnIndexOrThrow(_cursor, "competition_during_enrollment");
          final int _cursorIndexOfScoringType = CursorUtil.getColumnIndexOrThrow(_cursor, "competition_scoring_type");
          final androidx.collection.LongSparseArray<ArrayList<LocalLocation>> _collectionLocations = new androidx.collection.LongSparseArray<ArrayList<LocalLocation>>();
          final androidx.collection.LongSparseArray<ArrayList<LocalCompetitionWeek>> _collectionCompetitionWeeks = new androidx.collection.LongSparseArray<ArrayList<LocalCompetitionWeek>>();
          // The same key registration as in getPromotion: one shared empty list per promotion id
          // in each map, ready for the fetch helpers.
          while(_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LocalLocation> _tmpLocationsCollection = _collectionLocations.get(_tmpKey);
            if (_tmpLocationsCollection == null) {
              _tmpLocationsCollection = new ArrayList<LocalLocation>();
              _collectionLocations.put(_tmpKey, _tmpLocationsCollection);
            }
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LocalCompetitionWeek> _tmpCompetitionWeeksCollection = _collectionCompetitionWeeks.get(_tmpKey_1);
            if (_tmpCompetitionWeeksCollection == null) {
              _tmpCompetitionWeeksCollection = new ArrayList<LocalCompetitionWeek>();
              _collectionCompetitionWeeks.put(_tmpKey_1, _tmpCompetitionWeeksCollection);
            }
          }
          // Resets the cursor after the first pass so the row can be read again once the relations
          // are fetched.
          _cursor.moveToPosition(-1);
          __fetchRelationshiplocationsAscomSelvoviaWoaDataPromotionLocalLocalLocation(_collectionLocations);
          __fetchRelationshipcompetitionWeeksAscomSelvoviaWoaDataEntriesLocalLocalCompetitionWeek(_collectionCompetitionWeeks);
          final LocalPromotion _result;
          if(_cursor.moveToFirst()) {
            final PromotionEntity _tmpPromotion;
            // The same all-NULL rule as in getPromotion: a promotion is built unless every
            // selected column is NULL.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCurrentDate) && _cursor.isNull(_cursorIndexOfCurrentWeek) && _cursor.isNull(_cursorIndexOfNumberOfWeeks) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfHasStarted) && _cursor.isNull(_cursorIndexOfHasLoggingEnded) && _cursor.isNull(_cursorIndexOfSubdomain) && _cursor.isNull(_cursorIndexOfIsLaunchpad) && _cursor.isNull(_cursorIndexOfTriviaPoints) && _cursor.isNull(_cursorIndexOfEntryPoints) && _cursor.isNull(_cursorIndexOfBonusPoints) && _cursor.isNull(_cursorIndexOfMaxActivitiesPerDay) && _cursor.isNull(_cursorIndexOfLocationEnabled) && _cursor.isNull(_cursorIndexOfFeedbackEnabled) && _cursor.isNull(_cursorIndexOfTeamsEnabled) && _cursor.isNull(_cursorIndexOfFriendsEnabled) && _cursor.isNull(_cursorIndexOfWallEnabled) && _cursor.isNull(_cursorIndexOfAllCropSizes) && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfLockedBadgeUrl) && _cursor.isNull(_cursorIndexOfOrgName) && _cursor.isNull(_cursorIndexOfPasswordRegex) && _cursor.isNull(_cursorIndexOfPasswordHint) && _cursor.isNull(_cursorIndexOfGalleryId) && _cursor.isNull(_cursorIndexOfWallLabel) && _cursor.isNull(_cursorIndexOfLocationLabels) && _cursor.isNull(_cursorIndexOfWebsocketChannel) && _cursor.isNull(_cursorIndexOfDefaultGoal) && _cursor.isNull(_cursorIndexOfPointLabel) && _cursor.isNull(_cursorIndexOfPointLabelPlural) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCurrentWeek_1) && _cursor.isNull(_cursorIndexOfDuringEnrollment) && _cursor.isNull(_cursorIndexOfScoringType))) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final LocalDate _tmpCurrentDate;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfCurrentDate);
              _tmpCurrentDate = Converters.toLocalDate(_tmp);
              final int _tmpCurrentWeek;
              _tmpCurrentWeek = _cursor.getInt(_cursorIndexOfCurrentWeek);
              final int _tmpNumberOfWeeks;
              _tmpNumberOfWeeks = _cursor.getInt(_cursorIndexOfNumberOfWeeks);
              final LocalDate _tmpStartDate;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfStartDate);
              _tmpStartDate = Converters.toLocalDate(_tmp_1);
              final LocalDate _tmpEndDate;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfEndDate);
              _tmpEndDate = Converters.toLocalDate(_tmp_2);
              final boolean _tmpHasStarted;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasStarted);
              _tmpHasStarted = _tmp_3 != 0;
              final boolean _tmpHasLoggingEnded;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasLoggingEnded);
              _tmpHasLoggingEnded = _tmp_4 != 0;
              final String _tmpSubdomain;
              _tmpSubdomain = _cursor.getString(_cursorIndexOfSubdomain);
              final boolean _tmpIsLaunchpad;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsLaunchpad);
              _tmpIsLaunchpad = _tmp_5 != 0;
              final int _tmpTriviaPoints;
              _tmpTriviaPoints = _cursor.getInt(_cursorIndexOfTriviaPoints);
              final int _tmpEntryPoints;
              _tmpEntryPoints = _cursor.getInt(_cursorIndexOfEntryPoints);
              final int _tmpBonusPoints;
              _tmpBonusPoints = _cursor.getInt(_cursorIndexOfBonusPoints);
              final int _tmpMaxActivitiesPerDay;
              _tmpMaxActivitiesPerDay = _cursor.getInt(_cursorIndexOfMaxActivitiesPerDay);
              final boolean _tmpLocationEnabled;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfLocationEnabled);
              _tmpLocationEnabled = _tmp_6 != 0;
              final boolean _tmpFeedbackEnabled;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfFeedbackEnabled);
              _tmpFeedbackEnabled = _tmp_7 != 0;
              final boolean _tmpTeamsEnabled;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfTeamsEnabled);
              _tmpTeamsEnabled = _tmp_8 != 0;
              final boolean _tmpFriendsEnabled;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfFriendsEnabled);
              _tmpFriendsEnabled = _tmp_9 != 0;
              final boolean _tmpWallEnabled;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfWallEnabled);
              _tmpWallEnabled = _tmp_10 != 0;
              final boolean _tmpAllCropSizes;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfAllCropSizes);
              _tmpAllCropSizes = _tmp_11 != 0;
              final String _tmpLogoUrl;
              _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
              final String _tmpVideoUrl;
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
              final String _tmpLockedBadgeUrl;
              _tmpLockedBadgeUrl = _cursor.getString(_cursorIndexOfLockedBadgeUrl);
              final String _tmpOrgName;
              _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
              final String _tmpPasswordRegex;
              _tmpPasswordRegex = _cursor.getString(_cursorIndexOfPasswordRegex);
              final String _tmpPasswordHint;
              _tmpPasswordHint = _cursor.getString(_cursorIndexOfPasswordHint);
              final long _tmpGalleryId;
              _tmpGalleryId = _cursor.getLong(_cursorIndexOfGalleryId);
              final String _tmpWallLabel;
              _tmpWallLabel = _cursor.getString(_cursorIndexOfWallLabel);
              final List<String> _tmpLocationLabels;
              final String _tmp_12;
              _tmp_12 = _cursor.getString(_cursorIndexOfLocationLabels);
              _tmpLocationLabels = Converters.jsonToList(_tmp_12);
              final String _tmpWebsocketChannel;
              _tmpWebsocketChannel = _cursor.getString(_cursorIndexOfWebsocketChannel);
              final int _tmpDefaultGoal;
              _tmpDefaultGoal = _cursor.getInt(_cursorIndexOfDefaultGoal);
              final String _tmpPointLabel;
              _tmpPointLabel = _cursor.getString(_cursorIndexOfPointLabel);
              final String _tmpPointLabelPlural;
              _tmpPointLabelPlural = _cursor.getString(_cursorIndexOfPointLabelPlural);
              final LocalCompetition _tmpCompetition;
              if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCurrentWeek_1) && _cursor.isNull(_cursorIndexOfDuringEnrollment) && _cursor.isNull(_cursorIndexOfScoringType))) {
                final long _tmpId_1;
                _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
                final int _tmpCurrentWeek_1;
                _tmpCurrentWeek_1 = _cursor.getInt(_cursorIndexOfCurrentWeek_1);
                final boolean _tmpDuringEnrollment;
                final int _tmp_13;
                _tmp_13 = _cursor.getInt(_cursorIndexOfDuringEnrollment);
                _tmpDuringEnrollment = _tmp_13 != 0;
                final Competition.ScoringType _tmpScoringType;
                final String _tmp_14;
                _tmp_14 = _cursor.getString(_cursorIndexOfScoringType);
                _tmpScoringType = Converters.toScoringType(_tmp_14);
                _tmpCompetition = new LocalCompetition(_tmpId_1,_tmpCurrentWeek_1,_tmpDuringEnrollment,_tmpScoringType);
              } else {
                _tmpCompetition = null;
              }
              _tmpPromotion = new PromotionEntity(_tmpId,_tmpCurrentDate,_tmpCurrentWeek,_tmpNumberOfWeeks,_tmpStartDate,_tmpEndDate,_tmpHasStarted,_tmpHasLoggingEnded,_tmpSubdomain,_tmpIsLaunchpad,_tmpTriviaPoints,_tmpEntryPoints,_tmpBonusPoints,_tmpMaxActivitiesPerDay,_tmpLocationEnabled,_tmpFeedbackEnabled,_tmpTeamsEnabled,_tmpFriendsEnabled,_tmpWallEnabled,_tmpAllCropSizes,_tmpLogoUrl,_tmpVideoUrl,_tmpLockedBadgeUrl,_tmpOrgName,_tmpPasswordRegex,_tmpPasswordHint,_tmpGalleryId,_tmpWallLabel,_tmpLocationLabels,_tmpCompetition,_tmpWebsocketChannel,_tmpDefaultGoal,_tmpPointLabel,_tmpPointLabelPlural);
            }  else  {
              _tmpPromotion = null;
            }
            // Lists come from the maps the fetch helpers just filled, falling back to an empty
            // list for an unregistered id.
            ArrayList<LocalLocation> _tmpLocationsCollection_1 = _collectionLocations.get(_cursor.getLong(_cursorIndexOfId));
            if (_tmpLocationsCollection_1 == null) {
              _tmpLocationsCollection_1 = new ArrayList<LocalLocation>();
            }
            ArrayList<LocalCompetitionWeek> _tmpCompetitionWeeksCollection_1 = _collectionCompetitionWeeks.get(_cursor.getLong(_cursorIndexOfId));
            if (_tmpCompetitionWeeksCollection_1 == null) {
              _tmpCompetitionWeeksCollection_1 = new ArrayList<LocalCompetitionWeek>();
            }
            _result = new LocalPromotion();
            _result.promotion=_tmpPromotion;
            _result.locations=_tmpLocationsCollection_1;
            _result.competitionWeeks=_tmpCompetitionWeeksCollection_1;
          } else {
            _result = null;
          }
          // Unlike getPromotion there is no empty-result check; with no promotion row this
          // callable returns null.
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

  // Reads one location by id and fails with EmptyResultSetException when no row matches.
  @Override
  public Single<LocalLocation> getLocation(final long locationId) {
    final String _sql = "SELECT * FROM locations WHERE id = ? LIMIT 1";
    // The id is bound when getLocation is called, not at subscription, so every subscription of
    // this Single queries the same locationId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, locationId);
    return RxRoom.createSingle(new Callable<LocalLocation>() {
      @Override
      public LocalLocation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotion_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_location_id");
          final LocalLocation _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpPromotionId;
            _tmpPromotionId = _cursor.getLong(_cursorIndexOfPromotionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Long _tmpParentLocationId;
            // parent_location_id is checked for NULL before reading, so a missing parent stays
            // null rather than becoming 0.
            if (_cursor.isNull(_cursorIndexOfParentLocationId)) {
              _tmpParentLocationId = null;
            } else {
              _tmpParentLocationId = _cursor.getLong(_cursorIndexOfParentLocationId);
            }
            _result = new LocalLocation(_tmpId,_tmpPromotionId,_tmpName,_tmpParentLocationId);
          } else {
            _result = null;
          }
          // A missing location becomes an error on the Single rather than a null value.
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
        _statement.release();
      }
    });
  }

  // Emits every location of every promotion, with no filter and no ordering. An empty table yields
  // an empty list, not an error.
  @Override
  public Single<List<LocalLocation>> getLocations() {
    final String _sql = "SELECT * FROM locations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<LocalLocation>>() {
      @Override
      public List<LocalLocation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotion_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_location_id");
          // The capacity is set from the row count, so the list does not have to grow while it is
          // filled.
          final List<LocalLocation> _result = new ArrayList<LocalLocation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalLocation _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpPromotionId;
            _tmpPromotionId = _cursor.getLong(_cursorIndexOfPromotionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Long _tmpParentLocationId;
            if (_cursor.isNull(_cursorIndexOfParentLocationId)) {
              _tmpParentLocationId = null;
            } else {
              _tmpParentLocationId = _cursor.getLong(_cursorIndexOfParentLocationId);
            }
            _item = new LocalLocation(_tmpId,_tmpPromotionId,_tmpName,_tmpParentLocationId);
            _result.add(_item);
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

  // Emits all feels sorted by value from highest to lowest; for example, values 1, 5 and 3 come
  // back as 5, 3, 1.
  @Override
  public Single<List<LocalFeels>> getFeels() {
    final String _sql = "SELECT * FROM feels ORDER BY value DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<LocalFeels>>() {
      @Override
      public List<LocalFeels> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<LocalFeels> _result = new ArrayList<LocalFeels>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalFeels _item;
            final int _tmpValue;
            _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            final LocalFeels.Key _tmpKey;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfKey);
            // The stored key text is mapped back through Converters.toKey, pairing with fromKey in
            // the feels adapter.
            _tmpKey = Converters.toKey(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item = new LocalFeels(_tmpValue,_tmpKey,_tmpName);
            _result.add(_item);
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

  // Fills the lists in _map with the locations whose promotion_id equals their key. It returns
  // nothing and works only by adding to lists the caller already holds.
  private void __fetchRelationshiplocationsAscomSelvoviaWoaDataPromotionLocalLocalLocation(
      final androidx.collection.LongSparseArray<ArrayList<LocalLocation>> _map) {
    // With no keys, no query runs and no list changes.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so split over multiple queries
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // A map with more keys than MAX_BIND_PARAMETER_CNT is split into chunks of at most that many
      // keys, each fetched by a recursive call. With a limit of 999 and 2,500 keys, the calls get
      // 999, 999 and 502 keys.
      androidx.collection.LongSparseArray<ArrayList<LocalLocation>> _tmpInnerMap = new androidx.collection.LongSparseArray<ArrayList<LocalLocation>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // The chunk maps share the original ArrayList objects, so rows added through a chunk land
        // in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched and replaced by a fresh map, and the counter resets so the next
        // key starts the next chunk.
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiplocationsAscomSelvoviaWoaDataPromotionLocalLocalLocation(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.LongSparseArray<ArrayList<LocalLocation>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the last partial chunk. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and no extra call is made.
      if(_tmpIndex > 0) {
        __fetchRelationshiplocationsAscomSelvoviaWoaDataPromotionLocalLocalLocation(_tmpInnerMap);
      }
      // Returning here skips the single-query path below, which would use more parameters than the
      // limit.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`promotion_id`,`name`,`parent_location_id` FROM `locations` WHERE `promotion_id` IN (");
    final int _inputSize = _map.size();
    // One ? is appended per key; for example, three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The parameter count equals the key count, and binding walks the keys in map order starting
    // from index 1.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
        long _item = _map.keyAt(i);
        _stmt.bindLong(_argIndex, _item);
        _argIndex ++;
    }
    // Runs synchronously inside the caller's callable, on the same thread as the promotion query.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Uses the non-throwing getColumnIndex: if promotion_id is absent, the method returns and
      // every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "promotion_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each of the other columns may also be absent; an absent column yields 0 for numbers and
      // null for text instead of an error.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndex(_cursor, "promotion_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfParentLocationId = CursorUtil.getColumnIndex(_cursor, "parent_location_id");
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose promotion_id is not a key are skipped. Several rows with the same
        // promotion_id all append to that key's list in cursor order.
        final ArrayList<LocalLocation> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LocalLocation _item_1;
          final long _tmpId;
          if (_cursorIndexOfId == -1) {
            _tmpId = 0;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final long _tmpPromotionId;
          if (_cursorIndexOfPromotionId == -1) {
            _tmpPromotionId = 0;
          } else {
            _tmpPromotionId = _cursor.getLong(_cursorIndexOfPromotionId);
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final Long _tmpParentLocationId;
          if (_cursorIndexOfParentLocationId == -1) {
            _tmpParentLocationId = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfParentLocationId)) {
              _tmpParentLocationId = null;
            } else {
              _tmpParentLocationId = _cursor.getLong(_cursorIndexOfParentLocationId);
            }
          }
          // Each row becomes a new LocalLocation appended to the shared list, which is how the
          // caller sees the results without a return value.
          _item_1 = new LocalLocation(_tmpId,_tmpPromotionId,_tmpName,_tmpParentLocationId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // The competition-week counterpart of the locations fetch: the same chunking, IN query and
  // appending to shared lists, against the competition_weeks table.
  private void __fetchRelationshipcompetitionWeeksAscomSelvoviaWoaDataEntriesLocalLocalCompetitionWeek(
      final androidx.collection.LongSparseArray<ArrayList<LocalCompetitionWeek>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so split over multiple queries
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunking works as in the locations fetch, bounded by the same bind-parameter limit and
      // sharing the caller's ArrayList objects.
      androidx.collection.LongSparseArray<ArrayList<LocalCompetitionWeek>> _tmpInnerMap = new androidx.collection.LongSparseArray<ArrayList<LocalCompetitionWeek>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipcompetitionWeeksAscomSelvoviaWoaDataEntriesLocalLocalCompetitionWeek(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.LongSparseArray<ArrayList<LocalCompetitionWeek>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipcompetitionWeeksAscomSelvoviaWoaDataEntriesLocalLocalCompetitionWeek(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects competition_weeks rows for this batch of promotion ids. There is no ORDER BY, so
    // each list follows the row order SQLite returns.
    _stringBuilder.append("SELECT `week_number`,`promotion_id`,`active`,`name`,`description`,`ribbon_image_url` FROM `competition_weeks` WHERE `promotion_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound from index 1 in map order, one per placeholder appended above.
    for (int i = 0; i < _map.size(); i++) {
        long _item = _map.keyAt(i);
        _stmt.bindLong(_argIndex, _item);
        _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If promotion_id is absent, every week list stays empty, as in the locations fetch.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "promotion_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfWeekNumber = CursorUtil.getColumnIndex(_cursor, "week_number");
      final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndex(_cursor, "promotion_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndex(_cursor, "active");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfRibbonImageUrl = CursorUtil.getColumnIndex(_cursor, "ribbon_image_url");
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only rows whose promotion_id is a key in this batch are kept; a row matching no key is
        // passed over.
        final ArrayList<LocalCompetitionWeek> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LocalCompetitionWeek _item_1;
          final int _tmpWeekNumber;
          // Defaults for absent columns are 0 for week number and promotion id, false for active,
          // and null for the strings.
          if (_cursorIndexOfWeekNumber == -1) {
            _tmpWeekNumber = 0;
          } else {
            _tmpWeekNumber = _cursor.getInt(_cursorIndexOfWeekNumber);
          }
          final long _tmpPromotionId;
          if (_cursorIndexOfPromotionId == -1) {
            _tmpPromotionId = 0;
          } else {
            _tmpPromotionId = _cursor.getLong(_cursorIndexOfPromotionId);
          }
          final boolean _tmpActive;
          // active uses the 1/0 encoding, so any non-zero value reads as true.
          if (_cursorIndexOfActive == -1) {
            _tmpActive = false;
          } else {
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpDescription;
          if (_cursorIndexOfDescription == -1) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpRibbonImageUrl;
          if (_cursorIndexOfRibbonImageUrl == -1) {
            _tmpRibbonImageUrl = null;
          } else {
            _tmpRibbonImageUrl = _cursor.getString(_cursorIndexOfRibbonImageUrl);
          }
          // Appends to the caller's list, so getPromotion sees the weeks without any return value.
          _item_1 = new LocalCompetitionWeek(_tmpWeekNumber,_tmpPromotionId,_tmpActive,_tmpName,_tmpDescription,_tmpRibbonImageUrl);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed on every exit path, including the early return when promotion_id is
      // absent.
      _cursor.close();
    }
  }
}
