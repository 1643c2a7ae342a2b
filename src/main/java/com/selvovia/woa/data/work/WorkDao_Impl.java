/*
 * Stores WorkEntity rows in the SQLite table works through Room and reads them back, flattening
 * each work's two optional BonusPoints objects and two optional Image objects into prefixed
 * columns. Each write method wraps one adapter or statement call in a transaction. Single and
 * batch inserts fail on a conflicting row, the Completable insert replaces it, and deletes go
 * either by id or clear the whole table. The three readers share one row-mapping recipe: integers
 * 0/1 become booleans again, Converters rebuild aspect, date and animation data, and an embedded
 * object is rebuilt only when one of its columns is non-null. getAllWorks and getWork return an
 * RxJava Single that queries once per subscription, while getAllWorksWithUpdates returns an
 * Observable that queries again whenever the works table changes.
 */
package com.selvovia.woa.data.work;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvovia.woa.data.base.Image;
import com.selvovia.woa.data.base.SerializedData;
import com.selvovia.woa.data.db.Converters;
import com.selvovia.woa.data.payloads.BonusPointsFlags;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.LocalDate;

/**
 * WorkDao implementation backed by one RoomDatabase. Every statement helper is built once in the
 * constructor and reused for the life of the object, while each read takes a query object from
 * Room's pool per call. The class is final, so behaviour meant to be shared lives in the abstract
 * WorkDao it extends.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkDao_Impl extends WorkDao {
  // Database that every helper and query below runs against. It supplies the transactions,
  // compiles the statements and tracks the table invalidations that getAllWorksWithUpdates listens
  // to.
  private final RoomDatabase __db;

  // Insert helper whose SQL uses INSERT OR ABORT, shared by insertWork and insertWorks. A row that
  // violates a uniqueness constraint makes SQLite abort the statement and throw, and the stored
  // row is left untouched.
  private final EntityInsertionAdapter<WorkEntity> __insertionAdapterOfWorkEntity;

  // Second insert helper with the same column list and binding but INSERT OR REPLACE. Only
  // insertWorkCompletable uses it, so that path overwrites a clashing row where the other two
  // insert paths fail.
  private final EntityInsertionAdapter<WorkEntity> __insertionAdapterOfWorkEntity_1;

  // Delete helper that matches rows by id alone. Any WorkEntity carrying the right id removes the
  // stored row, whatever its other field values are.
  private final EntityDeletionOrUpdateAdapter<WorkEntity> __deletionAdapterOfWorkEntity;

  // Reusable compiled statement that empties the works table. It is acquired and released around
  // each deleteAllWorks call rather than rebuilt every time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWorks;

  // Builds the four helpers against the same database. Each helper compiles its SQL when a
  // statement is first acquired from it, not here, so constructing the DAO touches no table.
  public WorkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkEntity = new EntityInsertionAdapter<WorkEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 41 placeholders are positional: bind below must fill index N
        // with the value for the Nth column named here. Adding, removing or reordering a column
        // means editing this string, both bind methods and all three cursor readers together.
        return "INSERT OR ABORT INTO `works` (`id`,`style_id`,`title`,`description`,`aspect`,`user_completed`,`processed`,`completed_date`,`total_points`,`work_debt`,`segments_available`,`segments_revealed`,`made_final_gallery_choice`,`made_final_bonus_choice`,`public_gallery`,`post_id`,`frame_image`,`animation_frames`,`download_link`,`target_bonus_id`,`target_bonus_earned_by_id`,`target_bonus_earned_by_name`,`target_bonus_earned_by_first_name`,`target_bonus_owned_by_id`,`target_bonus_parent_work_id`,`target_bonus_target_work_id`,`target_bonus_applied`,`target_bonus_flag_anonymous`,`parent_bonus_id`,`parent_bonus_earned_by_id`,`parent_bonus_earned_by_name`,`parent_bonus_earned_by_first_name`,`parent_bonus_owned_by_id`,`parent_bonus_parent_work_id`,`parent_bonus_target_work_id`,`parent_bonus_applied`,`parent_bonus_flag_anonymous`,`image_url`,`image_path`,`outline_image_url`,`outline_image_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkEntity value) {
        // id and style_id come from primitive long getters, so they are bound as plain numbers
        // with no NULL branch.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStyleId());
        // Nullable text follows one pattern: a null field binds SQL NULL and anything else binds
        // the string. For example, a null title leaves column 3 NULL, and the readers turn that
        // back into null.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // Aspect is stored as the string Converters.fromAspect returns, with a null result bound
        // as NULL. The readers pass the stored text to Converters.toAspect to rebuild the value.
        final String _tmp;
        _tmp = Converters.fromAspect(value.getAspect());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // Booleans are stored as integers: true binds 1 and false binds 0. This matches the
        // readers, which treat any non-zero value as true.
        final int _tmp_1;
        _tmp_1 = value.getUserCompleted() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getProcessed() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final String _tmp_3;
        // The completion date is stored as the text Converters.fromLocalDate produces, or NULL
        // when that is null. It is read back through Converters.toLocalDate.
        _tmp_3 = Converters.fromLocalDate(value.getCompletedOn());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        // total_points and work_debt are nullable Integers, widened to long for binding. Null
        // stays NULL, so a stored 0 and an absent value stay distinct: 0 reads back as 0 while
        // NULL reads back as null.
        if (value.getTotalPoints() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTotalPoints());
        }
        if (value.getWorkDebt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getWorkDebt());
        }
        // Segment counts are primitive ints, bound without a NULL branch, so these two columns
        // always receive a number from this path.
        stmt.bindLong(11, value.getSegmentsAvailable());
        stmt.bindLong(12, value.getSegmentsRevealed());
        final int _tmp_4;
        _tmp_4 = value.getMadeFinalGalleryChoice() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getMadeFinalBonusChoice() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getPublicGallery() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        // post_id is a nullable Long: null binds NULL, otherwise the number is bound.
        if (value.getPostId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getPostId());
        }
        if (value.getFrameImage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFrameImage());
        }
        final String _tmp_7;
        // Animation frames are stored as the single string Converters.fromSerializedData produces,
        // or NULL when that result is null.
        _tmp_7 = Converters.fromSerializedData(value.getAnimationFrames());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_7);
        }
        if (value.getDownloadLink() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDownloadLink());
        }
        // The target bonus is flattened into columns 20 to 28 under the target_bonus_ prefix. The
        // getter is read once into a local, so every column comes from the same object.
        final BonusPoints _tmpTargetWorkBonus = value.getTargetWorkBonus();
        if (_tmpTargetWorkBonus != null) {
          // A present bonus always writes its primitive id, so its id column is never NULL. The
          // readers therefore rebuild it as a non-null object even when all its other fields were
          // null; a bonus with id 7 and nothing else comes back as a BonusPoints with id 7.
          stmt.bindLong(20, _tmpTargetWorkBonus.getId());
          if (_tmpTargetWorkBonus.getEarnedById() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmpTargetWorkBonus.getEarnedById());
          }
          if (_tmpTargetWorkBonus.getEarnedByName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpTargetWorkBonus.getEarnedByName());
          }
          if (_tmpTargetWorkBonus.getEarnedByFirstName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpTargetWorkBonus.getEarnedByFirstName());
          }
          if (_tmpTargetWorkBonus.getOwnedById() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindLong(24, _tmpTargetWorkBonus.getOwnedById());
          }
          if (_tmpTargetWorkBonus.getParentWorkId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindLong(25, _tmpTargetWorkBonus.getParentWorkId());
          }
          if (_tmpTargetWorkBonus.getTargetWorkId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindLong(26, _tmpTargetWorkBonus.getTargetWorkId());
          }
          // applied is a three-state Boolean: null binds NULL, true binds 1 and false binds 0.
          // This lets the reader tell an unknown value from false.
          final Integer _tmp_8;
          if (_tmpTargetWorkBonus.getApplied() == null) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _tmpTargetWorkBonus.getApplied() ? 1 : 0;
          }
          if (_tmp_8 == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, _tmp_8);
          }
          // The flags object collapses into one column. Absent flags bind NULL; otherwise the
          // anonymous value binds 1 or 0. The reader creates a BonusPointsFlags only when that
          // column is non-null.
          final BonusPointsFlags _tmpFlags = _tmpTargetWorkBonus.getFlags();
          if (_tmpFlags != null) {
            final int _tmp_9;
            _tmp_9 = _tmpFlags.getAnonymous() ? 1 : 0;
            stmt.bindLong(28, _tmp_9);
          } else {
            stmt.bindNull(28);
          }
        } else {
          // With no target bonus, each of its nine columns is bound NULL. That is exactly the
          // pattern the readers treat as an absent bonus, so null round-trips to null.
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        // The parent bonus uses the same nine-field layout, shifted to columns 29 to 37 under the
        // parent_bonus_ prefix. The two blocks must stay aligned with each other and with the
        // column list.
        final BonusPoints _tmpParentWorkBonus = value.getParentWorkBonus();
        if (_tmpParentWorkBonus != null) {
          stmt.bindLong(29, _tmpParentWorkBonus.getId());
          if (_tmpParentWorkBonus.getEarnedById() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmpParentWorkBonus.getEarnedById());
          }
          if (_tmpParentWorkBonus.getEarnedByName() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpParentWorkBonus.getEarnedByName());
          }
          if (_tmpParentWorkBonus.getEarnedByFirstName() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpParentWorkBonus.getEarnedByFirstName());
          }
          if (_tmpParentWorkBonus.getOwnedById() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindLong(33, _tmpParentWorkBonus.getOwnedById());
          }
          if (_tmpParentWorkBonus.getParentWorkId() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindLong(34, _tmpParentWorkBonus.getParentWorkId());
          }
          if (_tmpParentWorkBonus.getTargetWorkId() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmpParentWorkBonus.getTargetWorkId());
          }
          final Integer _tmp_10;
          if (_tmpParentWorkBonus.getApplied() == null) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _tmpParentWorkBonus.getApplied() ? 1 : 0;
          }
          if (_tmp_10 == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindLong(36, _tmp_10);
          }
          final BonusPointsFlags _tmpFlags_1 = _tmpParentWorkBonus.getFlags();
          if (_tmpFlags_1 != null) {
            final int _tmp_11;
            _tmp_11 = _tmpFlags_1.getAnonymous() ? 1 : 0;
            stmt.bindLong(37, _tmp_11);
          } else {
            stmt.bindNull(37);
          }
        } else {
          // No parent bonus: columns 29 through 37 are all bound NULL, so it reads back as null.
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
        }
        // The main image takes columns 38 (url) and 39 (path), and each is nullable on its own.
        final Image _tmpImage = value.getImage();
        if (_tmpImage != null) {
          if (_tmpImage.getUrl() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpImage.getUrl());
          }
          if (_tmpImage.getPath() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpImage.getPath());
          }
        } else {
          // Without an image, both columns are NULL. An Image whose url and path are both null is
          // written the same way, so it reads back as a null Image rather than an empty one.
          stmt.bindNull(38);
          stmt.bindNull(39);
        }
        // The outline image mirrors the main image, in columns 40 and 41.
        final Image _tmpOutlineImage = value.getOutlineImage();
        if (_tmpOutlineImage != null) {
          if (_tmpOutlineImage.getUrl() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpOutlineImage.getUrl());
          }
          if (_tmpOutlineImage.getPath() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpOutlineImage.getPath());
          }
        } else {
          stmt.bindNull(40);
          stmt.bindNull(41);
        }
      }
    };
    // REPLACE variant of the insert helper. Its createQuery and bind differ from the ABORT helper
    // only in the conflict clause.
    this.__insertionAdapterOfWorkEntity_1 = new EntityInsertionAdapter<WorkEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row that clashes on a unique
        // constraint and insert this one in its place. The stored work then holds exactly this
        // entity's values.
        return "INSERT OR REPLACE INTO `works` (`id`,`style_id`,`title`,`description`,`aspect`,`user_completed`,`processed`,`completed_date`,`total_points`,`work_debt`,`segments_available`,`segments_revealed`,`made_final_gallery_choice`,`made_final_bonus_choice`,`public_gallery`,`post_id`,`frame_image`,`animation_frames`,`download_link`,`target_bonus_id`,`target_bonus_earned_by_id`,`target_bonus_earned_by_name`,`target_bonus_earned_by_first_name`,`target_bonus_owned_by_id`,`target_bonus_parent_work_id`,`target_bonus_target_work_id`,`target_bonus_applied`,`target_bonus_flag_anonymous`,`parent_bonus_id`,`parent_bonus_earned_by_id`,`parent_bonus_earned_by_name`,`parent_bonus_earned_by_first_name`,`parent_bonus_owned_by_id`,`parent_bonus_parent_work_id`,`parent_bonus_target_work_id`,`parent_bonus_applied`,`parent_bonus_flag_anonymous`,`image_url`,`image_path`,`outline_image_url`,`outline_image_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkEntity value) {
        // The binding below is identical to the ABORT helper's, index for index. Any change to the
        // column layout has to be made in both bind methods, or the two insert paths will store
        // different data for the same entity.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStyleId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmp;
        _tmp = Converters.fromAspect(value.getAspect());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.getUserCompleted() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getProcessed() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final String _tmp_3;
        _tmp_3 = Converters.fromLocalDate(value.getCompletedOn());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        if (value.getTotalPoints() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTotalPoints());
        }
        if (value.getWorkDebt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getWorkDebt());
        }
        stmt.bindLong(11, value.getSegmentsAvailable());
        stmt.bindLong(12, value.getSegmentsRevealed());
        final int _tmp_4;
        _tmp_4 = value.getMadeFinalGalleryChoice() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getMadeFinalBonusChoice() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getPublicGallery() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        if (value.getPostId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getPostId());
        }
        if (value.getFrameImage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFrameImage());
        }
        final String _tmp_7;
        _tmp_7 = Converters.fromSerializedData(value.getAnimationFrames());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_7);
        }
        if (value.getDownloadLink() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDownloadLink());
        }
        // Target bonus columns 20 to 28, with the same convention as before: all NULL when the
        // bonus is absent, and the id always present when it exists.
        final BonusPoints _tmpTargetWorkBonus = value.getTargetWorkBonus();
        if (_tmpTargetWorkBonus != null) {
          stmt.bindLong(20, _tmpTargetWorkBonus.getId());
          if (_tmpTargetWorkBonus.getEarnedById() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmpTargetWorkBonus.getEarnedById());
          }
          if (_tmpTargetWorkBonus.getEarnedByName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpTargetWorkBonus.getEarnedByName());
          }
          if (_tmpTargetWorkBonus.getEarnedByFirstName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpTargetWorkBonus.getEarnedByFirstName());
          }
          if (_tmpTargetWorkBonus.getOwnedById() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindLong(24, _tmpTargetWorkBonus.getOwnedById());
          }
          if (_tmpTargetWorkBonus.getParentWorkId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindLong(25, _tmpTargetWorkBonus.getParentWorkId());
          }
          if (_tmpTargetWorkBonus.getTargetWorkId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindLong(26, _tmpTargetWorkBonus.getTargetWorkId());
          }
          final Integer _tmp_8;
          if (_tmpTargetWorkBonus.getApplied() == null) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _tmpTargetWorkBonus.getApplied() ? 1 : 0;
          }
          if (_tmp_8 == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, _tmp_8);
          }
          final BonusPointsFlags _tmpFlags = _tmpTargetWorkBonus.getFlags();
          if (_tmpFlags != null) {
            final int _tmp_9;
            _tmp_9 = _tmpFlags.getAnonymous() ? 1 : 0;
            stmt.bindLong(28, _tmp_9);
          } else {
            stmt.bindNull(28);
          }
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        // Parent bonus columns 29 to 37, laid out field for field like the target bonus block
        // above.
        final BonusPoints _tmpParentWorkBonus = value.getParentWorkBonus();
        if (_tmpParentWorkBonus != null) {
          stmt.bindLong(29, _tmpParentWorkBonus.getId());
          if (_tmpParentWorkBonus.getEarnedById() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmpParentWorkBonus.getEarnedById());
          }
          if (_tmpParentWorkBonus.getEarnedByName() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpParentWorkBonus.getEarnedByName());
          }
          if (_tmpParentWorkBonus.getEarnedByFirstName() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpParentWorkBonus.getEarnedByFirstName());
          }
          if (_tmpParentWorkBonus.getOwnedById() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindLong(33, _tmpParentWorkBonus.getOwnedById());
          }
          if (_tmpParentWorkBonus.getParentWorkId() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindLong(34, _tmpParentWorkBonus.getParentWorkId());
          }
          if (_tmpParentWorkBonus.getTargetWorkId() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmpParentWorkBonus.getTargetWorkId());
          }
          final Integer _tmp_10;
          if (_tmpParentWorkBonus.getApplied() == null) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _tmpParentWorkBonus.getApplied() ? 1 : 0;
          }
          if (_tmp_10 == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindLong(36, _tmp_10);
          }
          final BonusPointsFlags _tmpFlags_1 = _tmpParentWorkBonus.getFlags();
          if (_tmpFlags_1 != null) {
            final int _tmp_11;
            _tmp_11 = _tmpFlags_1.getAnonymous() ? 1 : 0;
            stmt.bindLong(37, _tmp_11);
          } else {
            stmt.bindNull(37);
          }
        } else {
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
        }
        // Image columns 38 to 41, bound exactly as in the ABORT helper.
        final Image _tmpImage = value.getImage();
        if (_tmpImage != null) {
          if (_tmpImage.getUrl() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpImage.getUrl());
          }
          if (_tmpImage.getPath() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpImage.getPath());
          }
        } else {
          stmt.bindNull(38);
          stmt.bindNull(39);
        }
        final Image _tmpOutlineImage = value.getOutlineImage();
        if (_tmpOutlineImage != null) {
          if (_tmpOutlineImage.getUrl() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpOutlineImage.getUrl());
          }
          if (_tmpOutlineImage.getPath() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpOutlineImage.getPath());
          }
        } else {
          stmt.bindNull(40);
          stmt.bindNull(41);
        }
      }
    };
    // Delete helper; handle binds the entity, runs the statement and returns the number of rows
    // removed.
    this.__deletionAdapterOfWorkEntity = new EntityDeletionOrUpdateAdapter<WorkEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches by id only. If no row has that id, the statement removes nothing and raises no
        // error.
        return "DELETE FROM `works` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkEntity value) {
        // The SQL has only the id parameter, so only the id is bound; the entity's other fields
        // play no part in deletion.
        stmt.bindLong(1, value.getId());
      }
    };
    // Statement holder for the full-table delete. acquire hands back the cached compiled statement
    // when it is free, and a fresh one if another caller is still holding it.
    this.__preparedStmtOfDeleteAllWorks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of works is removed.
        final String _query = "DELETE FROM works";
        return _query;
      }
    };
  }

  @Override
  public void insertWork(final WorkEntity work) {
    // Room's guard that throws IllegalStateException if this blocking method is called from inside
    // a coroutine-based suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The begin, mark-successful, end sequence is the commit contract: endTransaction commits only
    // if setTransactionSuccessful ran. An exception from the insert skips that call, so the insert
    // is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkEntity.insert(work);
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is closed on both success and failure; otherwise the
      // connection would be left inside an open transaction.
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertWorkCompletable(final WorkEntity work) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The callable runs on the thread the caller subscribes on and uses the same begin,
        // mark-successful, end sequence as insertWork.
        __db.beginTransaction();
        try {
          // Uses the REPLACE helper, so saving a work whose id is already stored overwrites that
          // row instead of failing. Any other exception reaches the subscriber as onError, and the
          // transaction rolls back.
          __insertionAdapterOfWorkEntity_1.insert(work);
          __db.setTransactionSuccessful();
          // For a Void callable the null return only signals completion; Completable.fromCallable
          // ignores the value.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertWorks(final List<WorkEntity> works) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement for each element, in list order. An empty list
      // runs no insert, and the transaction commits with no change.
      __insertionAdapterOfWorkEntity.insert(works);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWork(final WorkEntity work) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The entity's id alone is bound into the DELETE; no other field is compared.
      __deletionAdapterOfWorkEntity.handle(work);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAllWorks(final List<WorkEntity> works) {
    __db.beginTransaction();
    try {
      // super runs the abstract class's own body. Transactional methods of this DAO that it calls
      // begin nested transactions, which on Android join this outer one. If any of them ends
      // without success, the whole transaction is rolled back even though success is marked here.
      super.replaceAllWorks(works);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceWork(final WorkEntity work) {
    __db.beginTransaction();
    try {
      super.replaceWork(work);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllWorks() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only after it ends, so the statement is
    // not handed to another caller while this delete is still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWorks.acquire();
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is not used; an already empty table simply deletes zero
      // rows and commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits after endTransaction in the same finally block, so the statement goes back to
      // its holder even when the delete throws.
      __preparedStmtOfDeleteAllWorks.release(_stmt);
    }
  }

  @Override
  public Single<List<WorkEntity>> getAllWorks() {
    // processed is stored as 0 or 1, so ordering by it puts unprocessed works before processed
    // ones. Rows with the same processed value come back in no guaranteed order.
    final String _sql = "SELECT * FROM works ORDER BY processed";
    // Room pools query objects; the 0 is the number of bind arguments, since this SQL has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle delivers the callable's result through onSuccess and any exception it throws,
    // such as a missing column, through onError.
    return RxRoom.createSingle(new Callable<List<WorkEntity>>() {
      @Override
      public List<WorkEntity> call() throws Exception {
        // The false asks Room not to copy the cursor into memory first, and the null means no
        // cancellation signal. The cursor is read directly and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than once per row. A name
          // absent from the result makes getColumnIndexOrThrow throw IllegalArgumentException,
          // which the Single reports as an error.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "aspect");
          final int _cursorIndexOfUserCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_completed");
          final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
          final int _cursorIndexOfCompletedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_date");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfWorkDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "work_debt");
          final int _cursorIndexOfSegmentsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "segments_available");
          final int _cursorIndexOfSegmentsRevealed = CursorUtil.getColumnIndexOrThrow(_cursor, "segments_revealed");
          final int _cursorIndexOfMadeFinalGalleryChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "made_final_gallery_choice");
          final int _cursorIndexOfMadeFinalBonusChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "made_final_bonus_choice");
          final int _cursorIndexOfPublicGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gallery");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
          final int _cursorIndexOfFrameImage = CursorUtil.getColumnIndexOrThrow(_cursor, "frame_image");
          final int _cursorIndexOfAnimationFrames = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_frames");
          final int _cursorIndexOfDownloadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "download_link");
          final int _cursorIndexOfTargetBonusId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_id");
          final int _cursorIndexOfTargetBonusEarnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_earned_by_id");
          final int _cursorIndexOfTargetBonusEarnedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_earned_by_name");
          final int _cursorIndexOfTargetBonusEarnedByFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_earned_by_first_name");
          final int _cursorIndexOfTargetBonusOwnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_owned_by_id");
          final int _cursorIndexOfTargetBonusParentWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_parent_work_id");
          final int _cursorIndexOfTargetBonusTargetWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_target_work_id");
          final int _cursorIndexOfTargetBonusApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_applied");
          final int _cursorIndexOfTargetBonusFlagsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_flag_anonymous");
          final int _cursorIndexOfParentBonusId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_id");
          final int _cursorIndexOfParentBonusEarnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_earned_by_id");
          final int _cursorIndexOfParentBonusEarnedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_earned_by_name");
          final int _cursorIndexOfParentBonusEarnedByFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_earned_by_first_name");
          final int _cursorIndexOfParentBonusOwnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_owned_by_id");
          final int _cursorIndexOfParentBonusParentWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_parent_work_id");
          final int _cursorIndexOfParentBonusTargetWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_target_work_id");
          final int _cursorIndexOfParentBonusApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_applied");
          final int _cursorIndexOfParentBonusFlagsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_flag_anonymous");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfOutlineImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "outline_image_url");
          final int _cursorIndexOfOutlineImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "outline_image_path");
          // Sized to the row count up front, so the list does not grow while rows are added.
          final List<WorkEntity> _result = new ArrayList<WorkEntity>(_cursor.getCount());
          // Each iteration maps one row to a WorkEntity. moveToNext returns false after the last
          // row, or at once when there are no rows.
          while(_cursor.moveToNext()) {
            final WorkEntity _item;
            final long _tmpId;
            // id and style_id are read as primitives with no NULL check; on the SQLite cursor,
            // getLong on a NULL column returns 0.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpStyleId;
            _tmpStyleId = _cursor.getLong(_cursorIndexOfStyleId);
            final String _tmpTitle;
            // Nullable strings are checked with isNull first, so NULL becomes Java null instead of
            // depending on what getString returns.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            // The aspect text, or null, is passed to Converters.toAspect, the counterpart of
            // fromAspect on the write side.
            final Work.Aspect _tmpAspect;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAspect)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAspect);
            }
            _tmpAspect = Converters.toAspect(_tmp);
            // Stored booleans come back as non-zero meaning true: 1 gives true and 0 gives false.
            // A NULL read through getInt gives 0, and so false.
            final boolean _tmpUserCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUserCompleted);
            _tmpUserCompleted = _tmp_1 != 0;
            final boolean _tmpProcessed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfProcessed);
            _tmpProcessed = _tmp_2 != 0;
            // completed_date text goes through Converters.toLocalDate, so a NULL column reaches
            // the converter as null.
            final LocalDate _tmpCompletedOn;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCompletedOn)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfCompletedOn);
            }
            _tmpCompletedOn = Converters.toLocalDate(_tmp_3);
            // isNull is checked before getInt so that NULL maps to a null Integer, not to 0.
            final Integer _tmpTotalPoints;
            if (_cursor.isNull(_cursorIndexOfTotalPoints)) {
              _tmpTotalPoints = null;
            } else {
              _tmpTotalPoints = _cursor.getInt(_cursorIndexOfTotalPoints);
            }
            final Integer _tmpWorkDebt;
            if (_cursor.isNull(_cursorIndexOfWorkDebt)) {
              _tmpWorkDebt = null;
            } else {
              _tmpWorkDebt = _cursor.getInt(_cursorIndexOfWorkDebt);
            }
            // Segment counts are read as primitive ints; a NULL here would come back as 0.
            final int _tmpSegmentsAvailable;
            _tmpSegmentsAvailable = _cursor.getInt(_cursorIndexOfSegmentsAvailable);
            final int _tmpSegmentsRevealed;
            _tmpSegmentsRevealed = _cursor.getInt(_cursorIndexOfSegmentsRevealed);
            final boolean _tmpMadeFinalGalleryChoice;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfMadeFinalGalleryChoice);
            _tmpMadeFinalGalleryChoice = _tmp_4 != 0;
            final boolean _tmpMadeFinalBonusChoice;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMadeFinalBonusChoice);
            _tmpMadeFinalBonusChoice = _tmp_5 != 0;
            final boolean _tmpPublicGallery;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfPublicGallery);
            _tmpPublicGallery = _tmp_6 != 0;
            // post_id becomes a Long, null when the column is NULL.
            final Long _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
            }
            final String _tmpFrameImage;
            if (_cursor.isNull(_cursorIndexOfFrameImage)) {
              _tmpFrameImage = null;
            } else {
              _tmpFrameImage = _cursor.getString(_cursorIndexOfFrameImage);
            }
            final SerializedData _tmpAnimationFrames;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfAnimationFrames)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfAnimationFrames);
            }
            // The animation frame text is rebuilt into SerializedData by the converter, with NULL
            // reaching it as null.
            _tmpAnimationFrames = Converters.toSerializedData(_tmp_7);
            final String _tmpDownloadLink;
            if (_cursor.isNull(_cursorIndexOfDownloadLink)) {
              _tmpDownloadLink = null;
            } else {
              _tmpDownloadLink = _cursor.getString(_cursorIndexOfDownloadLink);
            }
            // An embedded bonus is rebuilt only when at least one of its nine columns is non-null.
            // When all nine are NULL, which is what the writers bind for a null bonus, the field
            // is null, so a null target bonus round-trips to null.
            final BonusPoints _tmpTargetWorkBonus;
            if (!(_cursor.isNull(_cursorIndexOfTargetBonusId) && _cursor.isNull(_cursorIndexOfTargetBonusEarnedById) && _cursor.isNull(_cursorIndexOfTargetBonusEarnedByName) && _cursor.isNull(_cursorIndexOfTargetBonusEarnedByFirstName) && _cursor.isNull(_cursorIndexOfTargetBonusOwnedById) && _cursor.isNull(_cursorIndexOfTargetBonusParentWorkId) && _cursor.isNull(_cursorIndexOfTargetBonusTargetWorkId) && _cursor.isNull(_cursorIndexOfTargetBonusApplied) && _cursor.isNull(_cursorIndexOfTargetBonusFlagsAnonymous))) {
              final long _tmp_8;
              // The id is read with getLong and no NULL check. If the id column is NULL while
              // another target bonus column is set, the bonus is still built with id 0; for
              // example, only target_bonus_applied = 1 gives id 0 with applied true.
              _tmp_8 = _cursor.getLong(_cursorIndexOfTargetBonusId);
              final Long _tmp_9;
              // The earned-by, owned-by and work id columns are nullable Longs, each checked with
              // isNull so NULL stays null instead of turning into 0.
              if (_cursor.isNull(_cursorIndexOfTargetBonusEarnedById)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getLong(_cursorIndexOfTargetBonusEarnedById);
              }
              final String _tmp_10;
              // Name fields are read with getString directly; the SQLite cursor returns null for a
              // NULL column, so no isNull branch is needed.
              _tmp_10 = _cursor.getString(_cursorIndexOfTargetBonusEarnedByName);
              final String _tmp_11;
              _tmp_11 = _cursor.getString(_cursorIndexOfTargetBonusEarnedByFirstName);
              final Long _tmp_12;
              if (_cursor.isNull(_cursorIndexOfTargetBonusOwnedById)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getLong(_cursorIndexOfTargetBonusOwnedById);
              }
              final Long _tmp_13;
              if (_cursor.isNull(_cursorIndexOfTargetBonusParentWorkId)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getLong(_cursorIndexOfTargetBonusParentWorkId);
              }
              final Long _tmp_14;
              if (_cursor.isNull(_cursorIndexOfTargetBonusTargetWorkId)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursor.getLong(_cursorIndexOfTargetBonusTargetWorkId);
              }
              // applied is decoded three ways: NULL gives null, 0 gives false, and any other
              // integer gives true, so a stored 2 becomes true.
              final Boolean _tmp_15;
              final Integer _tmp_16;
              if (_cursor.isNull(_cursorIndexOfTargetBonusApplied)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursor.getInt(_cursorIndexOfTargetBonusApplied);
              }
              if (_tmp_16 == null) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _tmp_16 != 0;
              }
              // A BonusPointsFlags object exists only when the anonymous column is non-null; NULL
              // there leaves the bonus with null flags.
              final BonusPointsFlags _tmp_17;
              final Boolean _tmpAnonymous;
              final Integer _tmp_18;
              if (_cursor.isNull(_cursorIndexOfTargetBonusFlagsAnonymous)) {
                _tmp_18 = null;
              } else {
                _tmp_18 = _cursor.getInt(_cursorIndexOfTargetBonusFlagsAnonymous);
              }
              if (_tmp_18 == null) {
                _tmpAnonymous = null;
              } else {
                _tmpAnonymous = _tmp_18 != 0;
              }
              if (_tmpAnonymous != null) {
                _tmp_17 = new BonusPointsFlags(_tmpAnonymous);
              } else {
                _tmp_17 = null;
              }
              // Constructor arguments run id, earned-by id, name, first name, owned-by id, parent
              // work id, target work id, applied, flags, matching column order 20 to 28.
              _tmpTargetWorkBonus = new BonusPoints(_tmp_8,_tmp_9,_tmp_10,_tmp_11,_tmp_12,_tmp_13,_tmp_14,_tmp_15,_tmp_17);
            } else {
              _tmpTargetWorkBonus = null;
            }
            final BonusPoints _tmpParentWorkBonus;
            // The parent bonus uses the same all-NULL rule over its own columns, 29 to 37.
            if (!(_cursor.isNull(_cursorIndexOfParentBonusId) && _cursor.isNull(_cursorIndexOfParentBonusEarnedById) && _cursor.isNull(_cursorIndexOfParentBonusEarnedByName) && _cursor.isNull(_cursorIndexOfParentBonusEarnedByFirstName) && _cursor.isNull(_cursorIndexOfParentBonusOwnedById) && _cursor.isNull(_cursorIndexOfParentBonusParentWorkId) && _cursor.isNull(_cursorIndexOfParentBonusTargetWorkId) && _cursor.isNull(_cursorIndexOfParentBonusApplied) && _cursor.isNull(_cursorIndexOfParentBonusFlagsAnonymous))) {
              final long _tmp_19;
              // Same zero-for-NULL behaviour for the parent bonus id as for the target bonus id
              // above.
              _tmp_19 = _cursor.getLong(_cursorIndexOfParentBonusId);
              final Long _tmp_20;
              if (_cursor.isNull(_cursorIndexOfParentBonusEarnedById)) {
                _tmp_20 = null;
              } else {
                _tmp_20 = _cursor.getLong(_cursorIndexOfParentBonusEarnedById);
              }
              final String _tmp_21;
              _tmp_21 = _cursor.getString(_cursorIndexOfParentBonusEarnedByName);
              final String _tmp_22;
              _tmp_22 = _cursor.getString(_cursorIndexOfParentBonusEarnedByFirstName);
              final Long _tmp_23;
              if (_cursor.isNull(_cursorIndexOfParentBonusOwnedById)) {
                _tmp_23 = null;
              } else {
                _tmp_23 = _cursor.getLong(_cursorIndexOfParentBonusOwnedById);
              }
              final Long _tmp_24;
              if (_cursor.isNull(_cursorIndexOfParentBonusParentWorkId)) {
                _tmp_24 = null;
              } else {
                _tmp_24 = _cursor.getLong(_cursorIndexOfParentBonusParentWorkId);
              }
              final Long _tmp_25;
              if (_cursor.isNull(_cursorIndexOfParentBonusTargetWorkId)) {
                _tmp_25 = null;
              } else {
                _tmp_25 = _cursor.getLong(_cursorIndexOfParentBonusTargetWorkId);
              }
              final Boolean _tmp_26;
              final Integer _tmp_27;
              if (_cursor.isNull(_cursorIndexOfParentBonusApplied)) {
                _tmp_27 = null;
              } else {
                _tmp_27 = _cursor.getInt(_cursorIndexOfParentBonusApplied);
              }
              if (_tmp_27 == null) {
                _tmp_26 = null;
              } else {
                _tmp_26 = _tmp_27 != 0;
              }
              final BonusPointsFlags _tmp_28;
              final Boolean _tmpAnonymous_1;
              final Integer _tmp_29;
              if (_cursor.isNull(_cursorIndexOfParentBonusFlagsAnonymous)) {
                _tmp_29 = null;
              } else {
                _tmp_29 = _cursor.getInt(_cursorIndexOfParentBonusFlagsAnonymous);
              }
              if (_tmp_29 == null) {
                _tmpAnonymous_1 = null;
              } else {
                _tmpAnonymous_1 = _tmp_29 != 0;
              }
              if (_tmpAnonymous_1 != null) {
                _tmp_28 = new BonusPointsFlags(_tmpAnonymous_1);
              } else {
                _tmp_28 = null;
              }
              // Parent bonus constructor arguments follow the same order as the target bonus,
              // drawn from columns 29 to 37.
              _tmpParentWorkBonus = new BonusPoints(_tmp_19,_tmp_20,_tmp_21,_tmp_22,_tmp_23,_tmp_24,_tmp_25,_tmp_26,_tmp_28);
            } else {
              _tmpParentWorkBonus = null;
            }
            // An Image is built when either url or path is non-null, and a NULL partner column
            // comes back as null. When both are NULL the image is null, so an Image holding two
            // nulls cannot be told apart from no image after a round trip.
            final Image _tmpImage;
            if (!(_cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImagePath))) {
              final String _tmp_30;
              _tmp_30 = _cursor.getString(_cursorIndexOfImageUrl);
              final String _tmp_31;
              _tmp_31 = _cursor.getString(_cursorIndexOfImagePath);
              _tmpImage = new Image(_tmp_30,_tmp_31);
            } else {
              _tmpImage = null;
            }
            final Image _tmpOutlineImage;
            // The outline image follows the same either-column rule, over columns 40 and 41.
            if (!(_cursor.isNull(_cursorIndexOfOutlineImageUrl) && _cursor.isNull(_cursorIndexOfOutlineImagePath))) {
              final String _tmp_32;
              _tmp_32 = _cursor.getString(_cursorIndexOfOutlineImageUrl);
              final String _tmp_33;
              _tmp_33 = _cursor.getString(_cursorIndexOfOutlineImagePath);
              _tmpOutlineImage = new Image(_tmp_32,_tmp_33);
            } else {
              _tmpOutlineImage = null;
            }
            // WorkEntity's constructor order differs from the column order: the two bonuses come
            // right after work debt and before the segment counts. Positional edits here must
            // follow the constructor, not the table.
            _item = new WorkEntity(_tmpId,_tmpStyleId,_tmpTitle,_tmpDescription,_tmpAspect,_tmpUserCompleted,_tmpProcessed,_tmpCompletedOn,_tmpTotalPoints,_tmpWorkDebt,_tmpTargetWorkBonus,_tmpParentWorkBonus,_tmpSegmentsAvailable,_tmpSegmentsRevealed,_tmpMadeFinalGalleryChoice,_tmpMadeFinalBonusChoice,_tmpPublicGallery,_tmpPostId,_tmpFrameImage,_tmpAnimationFrames,_tmpDownloadLink,_tmpImage,_tmpOutlineImage);
            _result.add(_item);
          }
          // Returned after every row is mapped; the cursor is closed in finally whether mapping
          // finished or threw.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query object goes back to Room's pool only when this callable is
      // garbage-collected. Each subscription runs the same callable with the same bound query, so
      // releasing it earlier would break later runs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<WorkEntity>> getAllWorksWithUpdates() {
    // Unlike getAllWorks there is no ORDER BY, so row order is whatever SQLite returns and should
    // not be relied on.
    final String _sql = "SELECT * FROM works";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false marks the query as not wrapped in a transaction. The table array names works as the
    // only table whose changes trigger a new query, so writes to other tables emit nothing.
    return RxRoom.createObservable(__db, false, new String[]{"works"}, new Callable<List<WorkEntity>>() {
      @Override
      public List<WorkEntity> call() throws Exception {
        // Every emission runs the whole query again and builds new WorkEntity objects, so
        // subscribers get a new list each time rather than edits to the previous one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "aspect");
          final int _cursorIndexOfUserCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_completed");
          final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
          final int _cursorIndexOfCompletedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_date");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfWorkDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "work_debt");
          final int _cursorIndexOfSegmentsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "segments_available");
          final int _cursorIndexOfSegmentsRevealed = CursorUtil.getColumnIndexOrThrow(_cursor, "segments_revealed");
          final int _cursorIndexOfMadeFinalGalleryChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "made_final_gallery_choice");
          final int _cursorIndexOfMadeFinalBonusChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "made_final_bonus_choice");
          final int _cursorIndexOfPublicGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gallery");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
          final int _cursorIndexOfFrameImage = CursorUtil.getColumnIndexOrThrow(_cursor, "frame_image");
          final int _cursorIndexOfAnimationFrames = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_frames");
          final int _cursorIndexOfDownloadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "download_link");
          final int _cursorIndexOfTargetBonusId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_id");
          final int _cursorIndexOfTargetBonusEarnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_earned_by_id");
          final int _cursorIndexOfTargetBonusEarnedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_earned_by_name");
          final int _cursorIndexOfTargetBonusEarnedByFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_earned_by_first_name");
          final int _cursorIndexOfTargetBonusOwnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_owned_by_id");
          final int _cursorIndexOfTargetBonusParentWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_parent_work_id");
          final int _cursorIndexOfTargetBonusTargetWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_target_work_id");
          final int _cursorIndexOfTargetBonusApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_applied");
          final int _cursorIndexOfTargetBonusFlagsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_flag_anonymous");
          final int _cursorIndexOfParentBonusId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_id");
          final int _cursorIndexOfParentBonusEarnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_earned_by_id");
          final int _cursorIndexOfParentBonusEarnedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_earned_by_name");
          final int _cursorIndexOfParentBonusEarnedByFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_earned_by_first_name");
          final int _cursorIndexOfParentBonusOwnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_owned_by_id");
          final int _cursorIndexOfParentBonusParentWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_parent_work_id");
          final int _cursorIndexOfParentBonusTargetWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_target_work_id");
          final int _cursorIndexOfParentBonusApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_applied");
          final int _cursorIndexOfParentBonusFlagsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_flag_anonymous");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfOutlineImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "outline_image_url");
          final int _cursorIndexOfOutlineImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "outline_image_path");
          // A new list for each run, sized to the current row count; an empty table emits an empty
          // list.
          final List<WorkEntity> _result = new ArrayList<WorkEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WorkEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpStyleId;
            _tmpStyleId = _cursor.getLong(_cursorIndexOfStyleId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            // Aspect, date and animation columns pass through the same Converters methods as in
            // getAllWorks, so both readers decode stored text identically.
            final Work.Aspect _tmpAspect;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAspect)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAspect);
            }
            _tmpAspect = Converters.toAspect(_tmp);
            // Boolean columns use the same non-zero rule as getAllWorks, so a value written as 1
            // reads back as true in both readers.
            final boolean _tmpUserCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUserCompleted);
            _tmpUserCompleted = _tmp_1 != 0;
            final boolean _tmpProcessed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfProcessed);
            _tmpProcessed = _tmp_2 != 0;
            final LocalDate _tmpCompletedOn;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCompletedOn)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfCompletedOn);
            }
            _tmpCompletedOn = Converters.toLocalDate(_tmp_3);
            final Integer _tmpTotalPoints;
            if (_cursor.isNull(_cursorIndexOfTotalPoints)) {
              _tmpTotalPoints = null;
            } else {
              _tmpTotalPoints = _cursor.getInt(_cursorIndexOfTotalPoints);
            }
            final Integer _tmpWorkDebt;
            if (_cursor.isNull(_cursorIndexOfWorkDebt)) {
              _tmpWorkDebt = null;
            } else {
              _tmpWorkDebt = _cursor.getInt(_cursorIndexOfWorkDebt);
            }
            final int _tmpSegmentsAvailable;
            _tmpSegmentsAvailable = _cursor.getInt(_cursorIndexOfSegmentsAvailable);
            final int _tmpSegmentsRevealed;
            _tmpSegmentsRevealed = _cursor.getInt(_cursorIndexOfSegmentsRevealed);
            final boolean _tmpMadeFinalGalleryChoice;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfMadeFinalGalleryChoice);
            _tmpMadeFinalGalleryChoice = _tmp_4 != 0;
            final boolean _tmpMadeFinalBonusChoice;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMadeFinalBonusChoice);
            _tmpMadeFinalBonusChoice = _tmp_5 != 0;
            final boolean _tmpPublicGallery;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfPublicGallery);
            _tmpPublicGallery = _tmp_6 != 0;
            final Long _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
            }
            final String _tmpFrameImage;
            if (_cursor.isNull(_cursorIndexOfFrameImage)) {
              _tmpFrameImage = null;
            } else {
              _tmpFrameImage = _cursor.getString(_cursorIndexOfFrameImage);
            }
            final SerializedData _tmpAnimationFrames;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfAnimationFrames)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfAnimationFrames);
            }
            _tmpAnimationFrames = Converters.toSerializedData(_tmp_7);
            final String _tmpDownloadLink;
            if (_cursor.isNull(_cursorIndexOfDownloadLink)) {
              _tmpDownloadLink = null;
            } else {
              _tmpDownloadLink = _cursor.getString(_cursorIndexOfDownloadLink);
            }
            final BonusPoints _tmpTargetWorkBonus;
            // Same bonus reconstruction rule as getAllWorks: built when any target bonus column is
            // non-null, otherwise null.
            if (!(_cursor.isNull(_cursorIndexOfTargetBonusId) && _cursor.isNull(_cursorIndexOfTargetBonusEarnedById) && _cursor.isNull(_cursorIndexOfTargetBonusEarnedByName) && _cursor.isNull(_cursorIndexOfTargetBonusEarnedByFirstName) && _cursor.isNull(_cursorIndexOfTargetBonusOwnedById) && _cursor.isNull(_cursorIndexOfTargetBonusParentWorkId) && _cursor.isNull(_cursorIndexOfTargetBonusTargetWorkId) && _cursor.isNull(_cursorIndexOfTargetBonusApplied) && _cursor.isNull(_cursorIndexOfTargetBonusFlagsAnonymous))) {
              final long _tmp_8;
              _tmp_8 = _cursor.getLong(_cursorIndexOfTargetBonusId);
              final Long _tmp_9;
              if (_cursor.isNull(_cursorIndexOfTargetBonusEarnedById)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getLong(_cursorIndexOfTargetBonusEarnedById);
              }
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfTargetBonusEarnedByName);
              final String _tmp_11;
              _tmp_11 = _cursor.getString(_cursorIndexOfTargetBonusEarnedByFirstName);
              final Long _tmp_12;
              if (_cursor.isNull(_cursorIndexOfTargetBonusOwnedById)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getLong(_cursorIndexOfTargetBonusOwnedById);
              }
              final Long _tmp_13;
              if (_cursor.isNull(_cursorIndexOfTargetBonusParentWorkId)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getLong(_cursorIndexOfTargetBonusParentWorkId);
              }
              final Long _tmp_14;
              if (_cursor.isNull(_cursorIndexOfTargetBonusTargetWorkId)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursor.getLong(_cursorIndexOfTargetBonusTargetWorkId);
              }
              final Boolean _tmp_15;
              final Integer _tmp_16;
              if (_cursor.isNull(_cursorIndexOfTargetBonusApplied)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursor.getInt(_cursorIndexOfTargetBonusApplied);
              }
              if (_tmp_16 == null) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _tmp_16 != 0;
              }
              final BonusPointsFlags _tmp_17;
              final Boolean _tmpAnonymous;
              final Integer _tmp_18;
              if (_cursor.isNull(_cursorIndexOfTargetBonusFlagsAnonymous)) {
                _tmp_18 = null;
              } else {
                _tmp_18 = _cursor.getInt(_cursorIndexOfTargetBonusFlagsAnonymous);
              }
              if (_tmp_18 == null) {
                _tmpAnonymous = null;
              } else {
                _tmpAnonymous = _tmp_18 != 0;
              }
              if (_tmpAnonymous != null) {
                _tmp_17 = new BonusPointsFlags(_tmpAnonymous);
              } else {
                _tmp_17 = null;
              }
              _tmpTargetWorkBonus = new BonusPoints(_tmp_8,_tmp_9,_tmp_10,_tmp_11,_tmp_12,_tmp_13,_tmp_14,_tmp_15,_tmp_17);
            } else {
              _tmpTargetWorkBonus = null;
            }
            final BonusPoints _tmpParentWorkBonus;
            // Parent bonus decoded from columns 29 to 37 under the same rule, with a NULL id read
            // as 0 when another of its columns is set.
            if (!(_cursor.isNull(_cursorIndexOfParentBonusId) && _cursor.isNull(_cursorIndexOfParentBonusEarnedById) && _cursor.isNull(_cursorIndexOfParentBonusEarnedByName) && _cursor.isNull(_cursorIndexOfParentBonusEarnedByFirstName) && _cursor.isNull(_cursorIndexOfParentBonusOwnedById) && _cursor.isNull(_cursorIndexOfParentBonusParentWorkId) && _cursor.isNull(_cursorIndexOfParentBonusTargetWorkId) && _cursor.isNull(_cursorIndexOfParentBonusApplied) && _cursor.isNull(_cursorIndexOfParentBonusFlagsAnonymous))) {
              final long _tmp_19;
              _tmp_19 = _cursor.getLong(_cursorIndexOfParentBonusId);
              final Long _tmp_20;
              if (_cursor.isNull(_cursorIndexOfParentBonusEarnedById)) {
                _tmp_20 = null;
              } else {
                _tmp_20 = _cursor.getLong(_cursorIndexOfParentBonusEarnedById);
              }
              final String _tmp_21;
              _tmp_21 = _cursor.getString(_cursorIndexOfParentBonusEarnedByName);
              final String _tmp_22;
              _tmp_22 = _cursor.getString(_cursorIndexOfParentBonusEarnedByFirstName);
              final Long _tmp_23;
              if (_cursor.isNull(_cursorIndexOfParentBonusOwnedById)) {
                _tmp_23 = null;
              } else {
                _tmp_23 = _cursor.getLong(_cursorIndexOfParentBonusOwnedById);
              }
              final Long _tmp_24;
              if (_cursor.isNull(_cursorIndexOfParentBonusParentWorkId)) {
                _tmp_24 = null;
              } else {
                _tmp_24 = _cursor.getLong(_cursorIndexOfParentBonusParentWorkId);
              }
              final Long _tmp_25;
              if (_cursor.isNull(_cursorIndexOfParentBonusTargetWorkId)) {
                _tmp_25 = null;
              } else {
                _tmp_25 = _cursor.getLong(_cursorIndexOfParentBonusTargetWorkId);
              }
              final Boolean _tmp_26;
              final Integer _tmp_27;
              if (_cursor.isNull(_cursorIndexOfParentBonusApplied)) {
                _tmp_27 = null;
              } else {
                _tmp_27 = _cursor.getInt(_cursorIndexOfParentBonusApplied);
              }
              if (_tmp_27 == null) {
                _tmp_26 = null;
              } else {
                _tmp_26 = _tmp_27 != 0;
              }
              final BonusPointsFlags _tmp_28;
              final Boolean _tmpAnonymous_1;
              final Integer _tmp_29;
              if (_cursor.isNull(_cursorIndexOfParentBonusFlagsAnonymous)) {
                _tmp_29 = null;
              } else {
                _tmp_29 = _cursor.getInt(_cursorIndexOfParentBonusFlagsAnonymous);
              }
              if (_tmp_29 == null) {
                _tmpAnonymous_1 = null;
              } else {
                _tmpAnonymous_1 = _tmp_29 != 0;
              }
              if (_tmpAnonymous_1 != null) {
                _tmp_28 = new BonusPointsFlags(_tmpAnonymous_1);
              } else {
                _tmp_28 = null;
              }
              _tmpParentWorkBonus = new BonusPoints(_tmp_19,_tmp_20,_tmp_21,_tmp_22,_tmp_23,_tmp_24,_tmp_25,_tmp_26,_tmp_28);
            } else {
              _tmpParentWorkBonus = null;
            }
            final Image _tmpImage;
            // Image and outline image use the either-column-non-null rule, so two NULL columns
            // give a null image.
            if (!(_cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImagePath))) {
              final String _tmp_30;
              _tmp_30 = _cursor.getString(_cursorIndexOfImageUrl);
              final String _tmp_31;
              _tmp_31 = _cursor.getString(_cursorIndexOfImagePath);
              _tmpImage = new Image(_tmp_30,_tmp_31);
            } else {
              _tmpImage = null;
            }
            final Image _tmpOutlineImage;
            if (!(_cursor.isNull(_cursorIndexOfOutlineImageUrl) && _cursor.isNull(_cursorIndexOfOutlineImagePath))) {
              final String _tmp_32;
              _tmp_32 = _cursor.getString(_cursorIndexOfOutlineImageUrl);
              final String _tmp_33;
              _tmp_33 = _cursor.getString(_cursorIndexOfOutlineImagePath);
              _tmpOutlineImage = new Image(_tmp_32,_tmp_33);
            } else {
              _tmpOutlineImage = null;
            }
            // Arguments follow the WorkEntity constructor order, with bonuses before segment
            // counts, exactly as in getAllWorks; a constructor change needs editing in all three
            // readers.
            _item = new WorkEntity(_tmpId,_tmpStyleId,_tmpTitle,_tmpDescription,_tmpAspect,_tmpUserCompleted,_tmpProcessed,_tmpCompletedOn,_tmpTotalPoints,_tmpWorkDebt,_tmpTargetWorkBonus,_tmpParentWorkBonus,_tmpSegmentsAvailable,_tmpSegmentsRevealed,_tmpMadeFinalGalleryChoice,_tmpMadeFinalBonusChoice,_tmpPublicGallery,_tmpPostId,_tmpFrameImage,_tmpAnimationFrames,_tmpDownloadLink,_tmpImage,_tmpOutlineImage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same pooled-query release as getAllWorks. The observable runs this callable again on every
      // table change, so the query must stay bound until the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<WorkEntity> getWork(long id) {
    final String _sql = "SELECT * FROM works WHERE id = ?";
    // One bind slot, for the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound now, when getWork is called, not when the Single is subscribed. Each
    // subscription runs the query again with this same id.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<WorkEntity>() {
      @Override
      public WorkEntity call() throws Exception {
        // Same uncopied, uncancellable cursor as the list readers, closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "aspect");
          final int _cursorIndexOfUserCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_completed");
          final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
          final int _cursorIndexOfCompletedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_date");
          final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "total_points");
          final int _cursorIndexOfWorkDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "work_debt");
          final int _cursorIndexOfSegmentsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "segments_available");
          final int _cursorIndexOfSegmentsRevealed = CursorUtil.getColumnIndexOrThrow(_cursor, "segments_revealed");
          final int _cursorIndexOfMadeFinalGalleryChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "made_final_gallery_choice");
          final int _cursorIndexOfMadeFinalBonusChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "made_final_bonus_choice");
          final int _cursorIndexOfPublicGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "public_gallery");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
          final int _cursorIndexOfFrameImage = CursorUtil.getColumnIndexOrThrow(_cursor, "frame_image");
          final int _cursorIndexOfAnimationFrames = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_frames");
          final int _cursorIndexOfDownloadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "download_link");
          final int _cursorIndexOfTargetBonusId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_id");
          final int _cursorIndexOfTargetBonusEarnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_earned_by_id");
          final int _cursorIndexOfTargetBonusEarnedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_earned_by_name");
          final int _cursorIndexOfTargetBonusEarnedByFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_earned_by_first_name");
          final int _cursorIndexOfTargetBonusOwnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_owned_by_id");
          final int _cursorIndexOfTargetBonusParentWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_parent_work_id");
          final int _cursorIndexOfTargetBonusTargetWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_target_work_id");
          final int _cursorIndexOfTargetBonusApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_applied");
          final int _cursorIndexOfTargetBonusFlagsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "target_bonus_flag_anonymous");
          final int _cursorIndexOfParentBonusId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_id");
          final int _cursorIndexOfParentBonusEarnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_earned_by_id");
          final int _cursorIndexOfParentBonusEarnedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_earned_by_name");
          final int _cursorIndexOfParentBonusEarnedByFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_earned_by_first_name");
          final int _cursorIndexOfParentBonusOwnedById = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_owned_by_id");
          final int _cursorIndexOfParentBonusParentWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_parent_work_id");
          final int _cursorIndexOfParentBonusTargetWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_target_work_id");
          final int _cursorIndexOfParentBonusApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_applied");
          final int _cursorIndexOfParentBonusFlagsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_bonus_flag_anonymous");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfOutlineImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "outline_image_url");
          final int _cursorIndexOfOutlineImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "outline_image_path");
          final WorkEntity _result;
          // Only the first row is mapped, and any further rows are ignored. No row leaves the
          // result null, which is turned into an error below.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpStyleId;
            _tmpStyleId = _cursor.getLong(_cursorIndexOfStyleId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Work.Aspect _tmpAspect;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAspect)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAspect);
            }
            // Column decoding in this branch matches the list readers field for field, so one
            // stored row yields the same WorkEntity from every reader.
            _tmpAspect = Converters.toAspect(_tmp);
            final boolean _tmpUserCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUserCompleted);
            _tmpUserCompleted = _tmp_1 != 0;
            final boolean _tmpProcessed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfProcessed);
            _tmpProcessed = _tmp_2 != 0;
            final LocalDate _tmpCompletedOn;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCompletedOn)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfCompletedOn);
            }
            _tmpCompletedOn = Converters.toLocalDate(_tmp_3);
            final Integer _tmpTotalPoints;
            if (_cursor.isNull(_cursorIndexOfTotalPoints)) {
              _tmpTotalPoints = null;
            } else {
              _tmpTotalPoints = _cursor.getInt(_cursorIndexOfTotalPoints);
            }
            final Integer _tmpWorkDebt;
            if (_cursor.isNull(_cursorIndexOfWorkDebt)) {
              _tmpWorkDebt = null;
            } else {
              _tmpWorkDebt = _cursor.getInt(_cursorIndexOfWorkDebt);
            }
            final int _tmpSegmentsAvailable;
            _tmpSegmentsAvailable = _cursor.getInt(_cursorIndexOfSegmentsAvailable);
            final int _tmpSegmentsRevealed;
            _tmpSegmentsRevealed = _cursor.getInt(_cursorIndexOfSegmentsRevealed);
            final boolean _tmpMadeFinalGalleryChoice;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfMadeFinalGalleryChoice);
            _tmpMadeFinalGalleryChoice = _tmp_4 != 0;
            final boolean _tmpMadeFinalBonusChoice;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMadeFinalBonusChoice);
            _tmpMadeFinalBonusChoice = _tmp_5 != 0;
            final boolean _tmpPublicGallery;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfPublicGallery);
            _tmpPublicGallery = _tmp_6 != 0;
            final Long _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
            }
            final String _tmpFrameImage;
            if (_cursor.isNull(_cursorIndexOfFrameImage)) {
              _tmpFrameImage = null;
            } else {
              _tmpFrameImage = _cursor.getString(_cursorIndexOfFrameImage);
            }
            final SerializedData _tmpAnimationFrames;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfAnimationFrames)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfAnimationFrames);
            }
            _tmpAnimationFrames = Converters.toSerializedData(_tmp_7);
            final String _tmpDownloadLink;
            if (_cursor.isNull(_cursorIndexOfDownloadLink)) {
              _tmpDownloadLink = null;
            } else {
              _tmpDownloadLink = _cursor.getString(_cursorIndexOfDownloadLink);
            }
            final BonusPoints _tmpTargetWorkBonus;
            // Target bonus rule as in the list readers: null only when all nine of its columns are
            // NULL.
            if (!(_cursor.isNull(_cursorIndexOfTargetBonusId) && _cursor.isNull(_cursorIndexOfTargetBonusEarnedById) && _cursor.isNull(_cursorIndexOfTargetBonusEarnedByName) && _cursor.isNull(_cursorIndexOfTargetBonusEarnedByFirstName) && _cursor.isNull(_cursorIndexOfTargetBonusOwnedById) && _cursor.isNull(_cursorIndexOfTargetBonusParentWorkId) && _cursor.isNull(_cursorIndexOfTargetBonusTargetWorkId) && _cursor.isNull(_cursorIndexOfTargetBonusApplied) && _cursor.isNull(_cursorIndexOfTargetBonusFlagsAnonymous))) {
              final long _tmp_8;
              _tmp_8 = _cursor.getLong(_cursorIndexOfTargetBonusId);
              final Long _tmp_9;
              if (_cursor.isNull(_cursorIndexOfTargetBonusEarnedById)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getLong(_cursorIndexOfTargetBonusEarnedById);
              }
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfTargetBonusEarnedByName);
              final String _tmp_11;
              _tmp_11 = _cursor.getString(_cursorIndexOfTargetBonusEarnedByFirstName);
              final Long _tmp_12;
              if (_cursor.isNull(_cursorIndexOfTargetBonusOwnedById)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getLong(_cursorIndexOfTargetBonusOwnedById);
              }
              final Long _tmp_13;
              if (_cursor.isNull(_cursorIndexOfTargetBonusParentWorkId)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getLong(_cursorIndexOfTargetBonusParentWorkId);
              }
              final Long _tmp_14;
              if (_cursor.isNull(_cursorIndexOfTargetBonusTargetWorkId)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursor.getLong(_cursorIndexOfTargetBonusTargetWorkId);
              }
              final Boolean _tmp_15;
              final Integer _tmp_16;
              if (_cursor.isNull(_cursorIndexOfTargetBonusApplied)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursor.getInt(_cursorIndexOfTargetBonusApplied);
              }
              if (_tmp_16 == null) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _tmp_16 != 0;
              }
              final BonusPointsFlags _tmp_17;
              final Boolean _tmpAnonymous;
              final Integer _tmp_18;
              if (_cursor.isNull(_cursorIndexOfTargetBonusFlagsAnonymous)) {
                _tmp_18 = null;
              } else {
                _tmp_18 = _cursor.getInt(_cursorIndexOfTargetBonusFlagsAnonymous);
              }
              if (_tmp_18 == null) {
                _tmpAnonymous = null;
              } else {
                _tmpAnonymous = _tmp_18 != 0;
              }
              if (_tmpAnonymous != null) {
                _tmp_17 = new BonusPointsFlags(_tmpAnonymous);
              } else {
                _tmp_17 = null;
              }
              _tmpTargetWorkBonus = new BonusPoints(_tmp_8,_tmp_9,_tmp_10,_tmp_11,_tmp_12,_tmp_13,_tmp_14,_tmp_15,_tmp_17);
            } else {
              _tmpTargetWorkBonus = null;
            }
            final BonusPoints _tmpParentWorkBonus;
            // Parent bonus rule as in the list readers, over columns 29 to 37.
            if (!(_cursor.isNull(_cursorIndexOfParentBonusId) && _cursor.isNull(_cursorIndexOfParentBonusEarnedById) && _cursor.isNull(_cursorIndexOfParentBonusEarnedByName) && _cursor.isNull(_cursorIndexOfParentBonusEarnedByFirstName) && _cursor.isNull(_cursorIndexOfParentBonusOwnedById) && _cursor.isNull(_cursorIndexOfParentBonusParentWorkId) && _cursor.isNull(_cursorIndexOfParentBonusTargetWorkId) && _cursor.isNull(_cursorIndexOfParentBonusApplied) && _cursor.isNull(_cursorIndexOfParentBonusFlagsAnonymous))) {
              final long _tmp_19;
              _tmp_19 = _cursor.getLong(_cursorIndexOfParentBonusId);
              final Long _tmp_20;
              if (_cursor.isNull(_cursorIndexOfParentBonusEarnedById)) {
                _tmp_20 = null;
              } else {
                _tmp_20 = _cursor.getLong(_cursorIndexOfParentBonusEarnedById);
              }
              final String _tmp_21;
              _tmp_21 = _cursor.getString(_cursorIndexOfParentBonusEarnedByName);
              final String _tmp_22;
              _tmp_22 = _cursor.getString(_cursorIndexOfParentBonusEarnedByFirstName);
              final Long _tmp_23;
              if (_cursor.isNull(_cursorIndexOfParentBonusOwnedById)) {
                _tmp_23 = null;
              } else {
                _tmp_23 = _cursor.getLong(_cursorIndexOfParentBonusOwnedById);
              }
              final Long _tmp_24;
              if (_cursor.isNull(_cursorIndexOfParentBonusParentWorkId)) {
                _tmp_24 = null;
              } else {
                _tmp_24 = _cursor.getLong(_cursorIndexOfParentBonusParentWorkId);
              }
              final Long _tmp_25;
              if (_cursor.isNull(_cursorIndexOfParentBonusTargetWorkId)) {
                _tmp_25 = null;
              } else {
                _tmp_25 = _cursor.getLong(_cursorIndexOfParentBonusTargetWorkId);
              }
              final Boolean _tmp_26;
              final Integer _tmp_27;
              if (_cursor.isNull(_cursorIndexOfParentBonusApplied)) {
                _tmp_27 = null;
              } else {
                _tmp_27 = _cursor.getInt(_cursorIndexOfParentBonusApplied);
              }
              if (_tmp_27 == null) {
                _tmp_26 = null;
              } else {
                _tmp_26 = _tmp_27 != 0;
              }
              final BonusPointsFlags _tmp_28;
              final Boolean _tmpAnonymous_1;
              final Integer _tmp_29;
              if (_cursor.isNull(_cursorIndexOfParentBonusFlagsAnonymous)) {
                _tmp_29 = null;
              } else {
                _tmp_29 = _cursor.getInt(_cursorIndexOfParentBonusFlagsAnonymous);
              }
              if (_tmp_29 == null) {
                _tmpAnonymous_1 = null;
              } else {
                _tmpAnonymous_1 = _tmp_29 != 0;
              }
              if (_tmpAnonymous_1 != null) {
                _tmp_28 = new BonusPointsFlags(_tmpAnonymous_1);
              } else {
                _tmp_28 = null;
              }
              _tmpParentWorkBonus = new BonusPoints(_tmp_19,_tmp_20,_tmp_21,_tmp_22,_tmp_23,_tmp_24,_tmp_25,_tmp_26,_tmp_28);
            } else {
              _tmpParentWorkBonus = null;
            }
            final Image _tmpImage;
            // An Image is built if either of its two columns is non-null, otherwise it is null;
            // the outline image below works the same way.
            if (!(_cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImagePath))) {
              final String _tmp_30;
              _tmp_30 = _cursor.getString(_cursorIndexOfImageUrl);
              final String _tmp_31;
              _tmp_31 = _cursor.getString(_cursorIndexOfImagePath);
              _tmpImage = new Image(_tmp_30,_tmp_31);
            } else {
              _tmpImage = null;
            }
            final Image _tmpOutlineImage;
            if (!(_cursor.isNull(_cursorIndexOfOutlineImageUrl) && _cursor.isNull(_cursorIndexOfOutlineImagePath))) {
              final String _tmp_32;
              _tmp_32 = _cursor.getString(_cursorIndexOfOutlineImageUrl);
              final String _tmp_33;
              _tmp_33 = _cursor.getString(_cursorIndexOfOutlineImagePath);
              _tmpOutlineImage = new Image(_tmp_32,_tmp_33);
            } else {
              _tmpOutlineImage = null;
            }
            // Built in WorkEntity constructor order, which places the bonuses before the segment
            // counts.
            _result = new WorkEntity(_tmpId,_tmpStyleId,_tmpTitle,_tmpDescription,_tmpAspect,_tmpUserCompleted,_tmpProcessed,_tmpCompletedOn,_tmpTotalPoints,_tmpWorkDebt,_tmpTargetWorkBonus,_tmpParentWorkBonus,_tmpSegmentsAvailable,_tmpSegmentsRevealed,_tmpMadeFinalGalleryChoice,_tmpMadeFinalBonusChoice,_tmpPublicGallery,_tmpPostId,_tmpFrameImage,_tmpAnimationFrames,_tmpDownloadLink,_tmpImage,_tmpOutlineImage);
          } else {
            // No matching row leaves the result null, which the check below turns into an error.
            _result = null;
          }
          // A missing row becomes EmptyResultSetException carrying the SQL text, delivered as
          // onError. For example, getWork(42) with no row 42 fails with a message that shows the
          // query with its ? placeholder, not the number 42.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed whether a work was mapped or the empty-result exception was thrown.
          _cursor.close();
        }
      }

      // The query object keeps its bound id until this callable is collected, so every
      // subscription to the same Single reads the same work.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
