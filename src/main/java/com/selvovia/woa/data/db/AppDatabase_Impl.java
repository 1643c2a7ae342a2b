/*
 * Defines the app's local SQLite schema on top of Room and hands out the DAO objects that read and
 * write it. createOpenHelper gives the configured SQLite helper factory a RoomOpenHelper delegate.
 * That delegate creates the 24 tables on a fresh file and drops them on destructive migration. On
 * each open it switches on foreign-key enforcement and starts invalidation tracking, and it
 * compares every table's live shape with the expected one. The same 24 table names appear, in the
 * same order, in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so a table added or renamed has to change in all five places and in the identity
 * hash. The eleven DAO getters each build one instance lazily, and every instance is bound to this
 * database object.
 */
package com.selvovia.woa.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selvovia.woa.data.activities.ActivityDao;
import com.selvovia.woa.data.activities.ActivityDao_Impl;
import com.selvovia.woa.data.entries.EntryDao;
import com.selvovia.woa.data.entries.EntryDao_Impl;
import com.selvovia.woa.data.flags.local.LocalFlagsDao;
import com.selvovia.woa.data.flags.local.LocalFlagsDao_Impl;
import com.selvovia.woa.data.friends.FriendshipDao;
import com.selvovia.woa.data.friends.FriendshipDao_Impl;
import com.selvovia.woa.data.notifications.NotificationDao;
import com.selvovia.woa.data.notifications.NotificationDao_Impl;
import com.selvovia.woa.data.posts.PostDao;
import com.selvovia.woa.data.posts.PostDao_Impl;
import com.selvovia.woa.data.promotion.PromotionDao;
import com.selvovia.woa.data.promotion.PromotionDao_Impl;
import com.selvovia.woa.data.resources.ContentDao;
import com.selvovia.woa.data.resources.ContentDao_Impl;
import com.selvovia.woa.data.teams.TeamDao;
import com.selvovia.woa.data.teams.TeamDao_Impl;
import com.selvovia.woa.data.user.UserDao;
import com.selvovia.woa.data.user.UserDao_Impl;
import com.selvovia.woa.data.work.WorkDao;
import com.selvovia.woa.data.work.WorkDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database behind the abstract AppDatabase. It holds one lazily created DAO per getter,
 * and it relies on base-class state (mDatabase, mCallbacks and the transaction helpers) that the
 * delegate below and clearAllTables read and write. The unchecked and deprecation warnings are
 * silenced for the whole class, so new code added here gets no such warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Filled once by userDao() and then returned on every later call. It is volatile so that the
  // unlocked null check in the getter sees a fully constructed instance published by another
  // thread.
  private volatile UserDao _userDao;

  // Filled once by promotionDao(). Like the other DAO fields it stays null until its getter is
  // first called, so no DAO is built unless something asks for it.
  private volatile PromotionDao _promotionDao;

  // Filled once by workDao(), under the same volatile double-checked pattern as the other DAO
  // fields.
  private volatile WorkDao _workDao;

  // Filled once by friendshipDao(). Reads outside the lock depend on the volatile modifier, so
  // removing it would make the lazy getter unreliable across threads.
  private volatile FriendshipDao _friendshipDao;

  // Filled once by entryDao(), and then shared by all callers of this database instance.
  private volatile EntryDao _entryDao;

  // Filled once by contentDao(), and then shared by all callers of this database instance.
  private volatile ContentDao _contentDao;

  // Filled once by activityDao(), and then shared by all callers of this database instance.
  private volatile ActivityDao _activityDao;

  // Filled once by teamDao(), and then shared by all callers of this database instance.
  private volatile TeamDao _teamDao;

  // Filled once by notificationDao(), and then shared by all callers of this database instance.
  private volatile NotificationDao _notificationDao;

  // Filled once by postDao(), and then shared by all callers of this database instance.
  private volatile PostDao _postDao;

  // Filled once by localFlagsDao(), and then shared by all callers of this database instance.
  private volatile LocalFlagsDao _localFlagsDao;

  // Builds the low-level open helper for this database. It wraps a RoomOpenHelper around an
  // anonymous delegate that knows the whole schema, puts it in a SupportSQLiteOpenHelper
  // configuration with the context and file name from the Room configuration, and asks the
  // configured factory to create the helper. The framework then calls the delegate's methods when
  // the file is created, upgraded or opened.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper takes its SQLite version from the number given to the delegate, so a file
    // whose stored version differs triggers the upgrade or migration path. The two strings passed
    // after the delegate are the identity hash and the legacy hash. RoomOpenHelper compares them
    // with the hash stored in room_master_table, so the first one must stay identical to the one
    // written at the end of createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      // Runs only when the file has no tables yet, and again after dropAllTables during
      // destructive migration. Every statement uses IF NOT EXISTS, so a table that already exists
      // is left untouched instead of causing an error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Single-row store keyed by an integer id, with a NOT NULL auth text column. Because id is
        // the key, writing another row with the same id collides with the existing one and never
        // adds a second copy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `authentication_data` (`id` INTEGER NOT NULL, `auth` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Profile and settings row per user id, 40 columns. The many INTEGER NOT NULL flag columns
        // (tutorial and email settings) require a value on every insert. location_* and team_* may
        // be null. No foreign key is declared here, so team_id and location_id are not checked
        // against the teams or locations tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `email` TEXT, `team_name` TEXT, `team_id` INTEGER, `websocket_channel` TEXT NOT NULL, `current_work_progress` INTEGER NOT NULL, `total_works_completed` INTEGER NOT NULL, `total_points` INTEGER NOT NULL, `active_evaluation_ids` TEXT NOT NULL, `completed_evaluation_ids` TEXT NOT NULL, `isWallExpert` INTEGER NOT NULL, `location_id` INTEGER, `location_name` TEXT, `location_parentLocationId` INTEGER, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `full_name` TEXT NOT NULL, `url` TEXT, `path` TEXT, `surveyAvailable` INTEGER NOT NULL, `previousAnswers` INTEGER NOT NULL, `hasNewActivities` INTEGER NOT NULL, `showHighContrast` INTEGER NOT NULL, `statsAvailable` INTEGER NOT NULL, `hasSeenTutorial` INTEGER NOT NULL, `hasSeenTeamTutorial` INTEGER NOT NULL, `hasBeenHome` INTEGER NOT NULL, `hasSeenAddActivitiesTutorial` INTEGER NOT NULL, `hasSeenActivitiesTutorial` INTEGER NOT NULL, `hasSeenLoggingTutorial` INTEGER NOT NULL, `hasSeenReadQuizTutorial` INTEGER NOT NULL, `hasSeenHowItWorksTutorial` INTEGER NOT NULL, `hasSeenFriends` INTEGER NOT NULL, `emailDaily` INTEGER NOT NULL, `emailBadges` INTEGER NOT NULL, `emailFriendRequests` INTEGER NOT NULL, `emailTeam` INTEGER NOT NULL, `emailWallPosts` INTEGER NOT NULL, `emailGallery` INTEGER NOT NULL, `emailUnsubscribeAll` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Promotion settings, 37 columns keyed by id. The competition_* group is the only nullable
        // block besides the three URL columns, so a row can exist without any competition data
        // while every NOT NULL setting must be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `promotion` (`id` INTEGER NOT NULL, `current_date` TEXT NOT NULL, `current_week` INTEGER NOT NULL, `number_of_weeks` INTEGER NOT NULL, `start_date` TEXT NOT NULL, `end_date` TEXT NOT NULL, `has_started` INTEGER NOT NULL, `has_logging_ended` INTEGER NOT NULL, `subdomain` TEXT NOT NULL, `is_launchpad` INTEGER NOT NULL, `trivia_points` INTEGER NOT NULL, `entry_points` INTEGER NOT NULL, `bonus_points` INTEGER NOT NULL, `max_activities_per_day` INTEGER NOT NULL, `location_enabled` INTEGER NOT NULL, `feedback_enabled` INTEGER NOT NULL, `teams_enabled` INTEGER NOT NULL, `friends_enabled` INTEGER NOT NULL, `wall_enabled` INTEGER NOT NULL, `all_crop_sizes` INTEGER NOT NULL, `logo_url` TEXT, `video_url` TEXT, `locked_badge_url` TEXT, `org_name` TEXT NOT NULL, `password_regex` TEXT NOT NULL, `password_hint` TEXT NOT NULL, `gallery_id` INTEGER NOT NULL, `wall_label` TEXT NOT NULL, `location_labels` TEXT NOT NULL, `websocket_channel` TEXT NOT NULL, `default_goal` INTEGER NOT NULL, `point_label` TEXT NOT NULL, `point_label_plural` TEXT NOT NULL, `competition_id` INTEGER, `competition_current_week` INTEGER, `competition_during_enrollment` INTEGER, `competition_scoring_type` TEXT, PRIMARY KEY(`id`))");
        // Keyed by the integer value column, so each value maps to exactly one key and name pair.
        // Inserting a second row with an existing value collides with the stored one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feels` (`value` INTEGER NOT NULL, `key` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`value`))");
        // id is INTEGER PRIMARY KEY AUTOINCREMENT with no NOT NULL, so inserting a null id makes
        // SQLite assign a new rowid that is never reused. This form is also why validation expects
        // id to be nullable. AUTOINCREMENT makes SQLite keep its own sqlite_sequence table, which
        // none of the table lists here include.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_flags` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `seen_survey_prompt` INTEGER NOT NULL)");
        // Keyed by id alone. parent_location_id is nullable and has no declared foreign key, so
        // nothing checks that a parent row exists in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`id` INTEGER NOT NULL, `promotion_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `parent_location_id` INTEGER, PRIMARY KEY(`id`))");
        // week_number alone is the primary key, so rows for different promotion_id values but the
        // same week number cannot coexist. For example, week 3 of promotion 1 and week 3 of
        // promotion 2 collide on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `competition_weeks` (`week_number` INTEGER NOT NULL, `promotion_id` INTEGER NOT NULL, `active` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `ribbon_image_url` TEXT, PRIMARY KEY(`week_number`))");
        // Works keyed by id, with 41 columns. The target_bonus_* and parent_bonus_* groups use the
        // same eight suffixes and are all nullable. post_id has no foreign key to posts, so a work
        // may point at a post that is not stored locally.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `works` (`id` INTEGER NOT NULL, `style_id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `aspect` TEXT NOT NULL, `user_completed` INTEGER NOT NULL, `processed` INTEGER NOT NULL, `completed_date` TEXT, `total_points` INTEGER, `work_debt` INTEGER, `segments_available` INTEGER NOT NULL, `segments_revealed` INTEGER NOT NULL, `made_final_gallery_choice` INTEGER NOT NULL, `made_final_bonus_choice` INTEGER NOT NULL, `public_gallery` INTEGER NOT NULL, `post_id` INTEGER, `frame_image` TEXT, `animation_frames` TEXT, `download_link` TEXT, `target_bonus_id` INTEGER, `target_bonus_earned_by_id` INTEGER, `target_bonus_earned_by_name` TEXT, `target_bonus_earned_by_first_name` TEXT, `target_bonus_owned_by_id` INTEGER, `target_bonus_parent_work_id` INTEGER, `target_bonus_target_work_id` INTEGER, `target_bonus_applied` INTEGER, `target_bonus_flag_anonymous` INTEGER, `parent_bonus_id` INTEGER, `parent_bonus_earned_by_id` INTEGER, `parent_bonus_earned_by_name` TEXT, `parent_bonus_earned_by_first_name` TEXT, `parent_bonus_owned_by_id` INTEGER, `parent_bonus_parent_work_id` INTEGER, `parent_bonus_target_work_id` INTEGER, `parent_bonus_applied` INTEGER, `parent_bonus_flag_anonymous` INTEGER, `image_url` TEXT, `image_path` TEXT, `outline_image_url` TEXT, `outline_image_path` TEXT, PRIMARY KEY(`id`))");
        // friendee_id references users(id) with NO ACTION on delete and update. Once foreign keys
        // are on, deleting a users row that a friendship still points at makes that statement
        // fail. Rows with a null friendee_id reference nothing and are never checked.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friendships` (`friendship_id` INTEGER NOT NULL, `status` TEXT NOT NULL, `sender_id` INTEGER NOT NULL, `updated_at` TEXT NOT NULL, `friendee_id` INTEGER, `friendee_full_name` TEXT, `friend_email` TEXT, PRIMARY KEY(`friendship_id`), FOREIGN KEY(`friendee_id`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Tips keyed by id. favorite is NOT NULL, so every insert must carry an explicit value for
        // it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tips` (`id` INTEGER NOT NULL, `date` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `summary` TEXT NOT NULL, `image` TEXT, `mobileImage` TEXT, `favorite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Recipes keyed by id, with 17 columns. average_rating is the only REAL column in the
        // schema. details_loaded is a NOT NULL flag set alongside the other detail columns, which
        // are all NOT NULL too, so a partial recipe still needs non-null placeholders.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recipes` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `image_url` TEXT NOT NULL, `tags` TEXT NOT NULL, `active_time` TEXT NOT NULL, `total_time` TEXT NOT NULL, `copyright` TEXT NOT NULL, `tips` TEXT NOT NULL, `nutrition` TEXT NOT NULL, `average_rating` REAL NOT NULL, `user_rating` INTEGER NOT NULL, `servings` INTEGER NOT NULL, `ingredients` TEXT NOT NULL, `instructions` TEXT NOT NULL, `details_loaded` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Composite key of recipe_id and category, so one recipe can have many categories but each
        // pair only once. category_type is outside the key, so two rows that differ only in
        // category_type still collide.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recipe_categories` (`recipe_id` INTEGER NOT NULL, `category_type` TEXT, `category` TEXT NOT NULL, PRIMARY KEY(`recipe_id`, `category`))");
        // Keyed by activity_id. The separate id and date_answered columns are nullable, so an
        // activity can be stored before it has either. entry_activities points at activity_id, not
        // at id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activities` (`activity_id` INTEGER NOT NULL, `id` INTEGER, `date_answered` TEXT, `bookmarked` INTEGER NOT NULL, `name` TEXT NOT NULL, `blurb` TEXT, `image` TEXT, `content` TEXT NOT NULL, `category` TEXT NOT NULL, `category_key` TEXT NOT NULL, `question` TEXT NOT NULL, `answers` TEXT NOT NULL, `correct_answer` TEXT NOT NULL, `week` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, PRIMARY KEY(`activity_id`))");
        // The key is the recorded_on text, not id. That allows one row per recorded_on value, and
        // id may stay null. Two entries with the same recorded_on string collide even when their
        // ids differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entries` (`id` INTEGER, `week_number` INTEGER NOT NULL, `recorded_on` TEXT NOT NULL, `total_points` INTEGER NOT NULL, `trivia_points` INTEGER NOT NULL, `activity_points` INTEGER NOT NULL, `is_recorded` INTEGER NOT NULL, `manually_recorded` INTEGER NOT NULL, `available` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `has_activities` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `notes` TEXT, PRIMARY KEY(`recorded_on`))");
        // Keyed by the text column key, because key is a SQL keyword and has to be quoted with
        // backticks in hand-written queries. activity_id references activities with NO ACTION, so
        // once foreign keys are on, an activities row still in use cannot be deleted. recorded_on
        // has no foreign key to entries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entry_activities` (`key` TEXT NOT NULL, `recorded_on` TEXT NOT NULL, `activity_id` INTEGER NOT NULL, `id` INTEGER, `feels` INTEGER, PRIMARY KEY(`key`), FOREIGN KEY(`activity_id`) REFERENCES `activities`(`activity_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Composite key with recorded_on first and bonus_id second. The same bonus can be stored
        // for several dates, but a repeated pair such as recorded_on A with bonus 7 collides with
        // the stored row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gifts` (`bonus_id` INTEGER NOT NULL, `recorded_on` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `user_name` TEXT, `image_url` TEXT, PRIMARY KEY(`recorded_on`, `bonus_id`))");
        // Teams keyed by id. team_members and team_invites depend on this table through ON DELETE
        // CASCADE, so removing a team also removes their rows for that team.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `teams` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `motto` TEXT NOT NULL, `member_count` INTEGER NOT NULL, `available_spots` INTEGER NOT NULL, `awards_won` INTEGER NOT NULL, `is_full` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `team_members` (`id` INTEGER NOT NULL, `team_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `is_leader` INTEGER NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`team_id`) REFERENCES `teams`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same cascade as team_members: deleting a teams row removes all invites with that
        // team_id. user_id and email are both nullable, so an invite can name either a user or
        // only an email.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `team_invites` (`id` INTEGER NOT NULL, `team_id` INTEGER NOT NULL, `user_id` INTEGER, `user_name` TEXT, `image_url` TEXT, `email` TEXT, `type` TEXT NOT NULL, `status` TEXT NOT NULL, `updated_at` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`team_id`) REFERENCES `teams`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Notifications keyed by id. key is a SQL keyword and is quoted. cleared and seen are
        // separate NOT NULL flags, so each insert must set both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `title` TEXT, `message` TEXT NOT NULL, `key` TEXT NOT NULL, `link` TEXT, `cleared` INTEGER NOT NULL, `seen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by id. The columns key and group are SQL keywords and need backtick quoting in any
        // hand-written query. Images are stored as url and path pairs for image1, image2 and
        // mobileImage, all nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `custom_content` (`id` INTEGER NOT NULL, `category` TEXT NOT NULL, `key` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `title` TEXT, `title_html` TEXT, `content` TEXT NOT NULL, `summary` TEXT NOT NULL, `group` TEXT, `image1_url` TEXT, `image1_path` TEXT, `image2_url` TEXT, `image2_path` TEXT, `mobileImage_url` TEXT, `mobileImage_path` TEXT, PRIMARY KEY(`id`))");
        // Posts hold their own copy of all 40 users columns under a user_ prefix, plus photo_* and
        // work_* columns, with no foreign key to users. parent_post_id references posts(id) with
        // ON DELETE CASCADE, so deleting a post removes its replies. Those deletes cascade again
        // to the replies' own likes, tags and replies.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`id` INTEGER NOT NULL, `parent_post_id` INTEGER, `content` TEXT, `is_flagged` INTEGER NOT NULL, `flagged_by` INTEGER, `postable_id` INTEGER, `postable_type` TEXT, `postable_title` TEXT, `postable_content` TEXT, `postable_image` TEXT, `created_at` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_email` TEXT, `user_team_name` TEXT, `user_team_id` INTEGER, `user_websocket_channel` TEXT NOT NULL, `user_current_work_progress` INTEGER NOT NULL, `user_total_works_completed` INTEGER NOT NULL, `user_total_points` INTEGER NOT NULL, `user_active_evaluation_ids` TEXT NOT NULL, `user_completed_evaluation_ids` TEXT NOT NULL, `user_isWallExpert` INTEGER NOT NULL, `user_location_id` INTEGER, `user_location_name` TEXT, `user_location_parentLocationId` INTEGER, `user_first_name` TEXT NOT NULL, `user_last_name` TEXT NOT NULL, `user_full_name` TEXT NOT NULL, `user_url` TEXT, `user_path` TEXT, `user_surveyAvailable` INTEGER NOT NULL, `user_previousAnswers` INTEGER NOT NULL, `user_hasNewActivities` INTEGER NOT NULL, `user_showHighContrast` INTEGER NOT NULL, `user_statsAvailable` INTEGER NOT NULL, `user_hasSeenTutorial` INTEGER NOT NULL, `user_hasSeenTeamTutorial` INTEGER NOT NULL, `user_hasBeenHome` INTEGER NOT NULL, `user_hasSeenAddActivitiesTutorial` INTEGER NOT NULL, `user_hasSeenActivitiesTutorial` INTEGER NOT NULL, `user_hasSeenLoggingTutorial` INTEGER NOT NULL, `user_hasSeenReadQuizTutorial` INTEGER NOT NULL, `user_hasSeenHowItWorksTutorial` INTEGER NOT NULL, `user_hasSeenFriends` INTEGER NOT NULL, `user_emailDaily` INTEGER NOT NULL, `user_emailBadges` INTEGER NOT NULL, `user_emailFriendRequests` INTEGER NOT NULL, `user_emailTeam` INTEGER NOT NULL, `user_emailWallPosts` INTEGER NOT NULL, `user_emailGallery` INTEGER NOT NULL, `user_emailUnsubscribeAll` INTEGER NOT NULL, `photo_url` TEXT, `photo_path` TEXT, `work_id` INTEGER, `work_title` TEXT, `work_description` TEXT, `work_final_image` TEXT, `work_frame_image` TEXT, `work_work_image` TEXT, `work_aspect` TEXT, `work_style_id` INTEGER, `work_style_name` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`parent_post_id`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each like belongs to a post through post_id with ON DELETE CASCADE, so it disappears
        // when that post, or a parent it cascades from, is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post_likes` (`id` INTEGER NOT NULL, `post_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_name` TEXT NOT NULL, `user_image_url` TEXT, `likeable_type` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`post_id`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Composite key of user_id and post_id, so a user is tagged at most once per post. post_id
        // cascades on delete like post_likes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tagged_users` (`user_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `post_id` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `post_id`), FOREIGN KEY(`post_id`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Creates Room's bookkeeping table. It is not one of the 24 tables in the drop, clear and
        // tracker lists, so it survives dropAllTables and clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash that RoomOpenHelper reads back on later opens. INSERT OR
        // REPLACE overwrites the stored row instead of failing when the table already has it, for
        // example after a destructive migration recreates the tables. This string must match the
        // identity hash given to RoomOpenHelper above.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '997ba76f6b60767701c4d8b3af0a169c')");
      }

      // Drops all 24 entity tables and then tells each registered callback about the destructive
      // migration. RoomOpenHelper calls this before createAllTables when it is allowed to rebuild
      // the schema instead of migrating.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop continue when a table is already missing, for example in a file
        // from an older schema. room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `authentication_data`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `promotion`");
        _db.execSQL("DROP TABLE IF EXISTS `feels`");
        _db.execSQL("DROP TABLE IF EXISTS `local_flags`");
        _db.execSQL("DROP TABLE IF EXISTS `locations`");
        _db.execSQL("DROP TABLE IF EXISTS `competition_weeks`");
        _db.execSQL("DROP TABLE IF EXISTS `works`");
        _db.execSQL("DROP TABLE IF EXISTS `friendships`");
        _db.execSQL("DROP TABLE IF EXISTS `tips`");
        _db.execSQL("DROP TABLE IF EXISTS `recipes`");
        _db.execSQL("DROP TABLE IF EXISTS `recipe_categories`");
        _db.execSQL("DROP TABLE IF EXISTS `activities`");
        _db.execSQL("DROP TABLE IF EXISTS `entries`");
        _db.execSQL("DROP TABLE IF EXISTS `entry_activities`");
        _db.execSQL("DROP TABLE IF EXISTS `gifts`");
        _db.execSQL("DROP TABLE IF EXISTS `teams`");
        _db.execSQL("DROP TABLE IF EXISTS `team_members`");
        _db.execSQL("DROP TABLE IF EXISTS `team_invites`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `custom_content`");
        _db.execSQL("DROP TABLE IF EXISTS `posts`");
        _db.execSQL("DROP TABLE IF EXISTS `post_likes`");
        _db.execSQL("DROP TABLE IF EXISTS `tagged_users`");
        // mCallbacks comes from the base class and may be null when no callbacks were registered,
        // hence the check. They run in registration order, after all tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called by RoomOpenHelper once a brand-new file has had createAllTables run on it. It does
      // nothing itself except forward to the registered callbacks, so any seeding a callback does
      // sees the full empty schema.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard and index loop as dropAllTables. The size is read once, so a callback
        // added during the loop is not called this time.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open of the database file. The order matters: the connection is published
      // first, then foreign keys are enabled, then invalidation tracking is initialised, and only
      // then do user callbacks run, so callbacks see a fully prepared connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class, which later reads it for queries and
        // transactions.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracking that the InvalidationTracker from createInvalidationTracker uses,
        // so observers of the listed tables are notified when rows change.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. It removes the FTS sync triggers the Room utility finds, so a
      // migration that alters tables is not blocked by them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table's live structure with the expected one and returns at the first
      // mismatch, so the result names only one table. A false result makes RoomOpenHelper fail the
      // open and report the expected and found text built below. A true result comes only after
      // all 24 tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity matches the column count (2 here, 40 for users). Each Column gives
        // name, type, NOT NULL flag, primary-key position (0 for not in the key), default value
        // and creation source.
        final HashMap<String, TableInfo.Column> _columnsAuthenticationData = new HashMap<String, TableInfo.Column>(2);
        // A primary-key position of 1 marks id as the first, and here the only, key column.
        // notNull true matches the NOT NULL in the CREATE statement.
        _columnsAuthenticationData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAuthenticationData.put("auth", new TableInfo.Column("auth", "TEXT", true, 0, null, 1));
        // No foreign keys and no indices are expected for this table, so the empty sets must match
        // what SQLite reports.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthenticationData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthenticationData = new HashSet<TableInfo.Index>(0);
        // The expected shape is assembled from the table name, the column map and the two empty
        // sets.
        final TableInfo _infoAuthenticationData = new TableInfo("authentication_data", _columnsAuthenticationData, _foreignKeysAuthenticationData, _indicesAuthenticationData);
        final TableInfo _existingAuthenticationData = TableInfo.read(_db, "authentication_data");
        // TableInfo equality compares the table name, columns, foreign keys and indices. Any
        // difference, such as a column becoming nullable, ends validation here.
        if (! _infoAuthenticationData.equals(_existingAuthenticationData)) {
          // The message names the table and the entity class mapped to it, followed by the
          // expected and found shapes, so a failed open shows exactly which columns differ.
          return new RoomOpenHelper.ValidationResult(false, "authentication_data(com.selvovia.woa.data.user.AuthenticationData).\n"
                  + " Expected:\n" + _infoAuthenticationData + "\n"
                  + " Found:\n" + _existingAuthenticationData);
        }
        // 40 expected columns matching the users CREATE statement. Only id carries a primary-key
        // position, and the nullable flags here must agree with the presence or absence of NOT
        // NULL in that statement.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(40);
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUsers.put("team_name", new TableInfo.Column("team_name", "TEXT", false, 0, null, 1));
        _columnsUsers.put("team_id", new TableInfo.Column("team_id", "INTEGER", false, 0, null, 1));
        _columnsUsers.put("websocket_channel", new TableInfo.Column("websocket_channel", "TEXT", true, 0, null, 1));
        _columnsUsers.put("current_work_progress", new TableInfo.Column("current_work_progress", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("total_works_completed", new TableInfo.Column("total_works_completed", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("total_points", new TableInfo.Column("total_points", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("active_evaluation_ids", new TableInfo.Column("active_evaluation_ids", "TEXT", true, 0, null, 1));
        _columnsUsers.put("completed_evaluation_ids", new TableInfo.Column("completed_evaluation_ids", "TEXT", true, 0, null, 1));
        _columnsUsers.put("isWallExpert", new TableInfo.Column("isWallExpert", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("location_id", new TableInfo.Column("location_id", "INTEGER", false, 0, null, 1));
        _columnsUsers.put("location_name", new TableInfo.Column("location_name", "TEXT", false, 0, null, 1));
        _columnsUsers.put("location_parentLocationId", new TableInfo.Column("location_parentLocationId", "INTEGER", false, 0, null, 1));
        _columnsUsers.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, 1));
        _columnsUsers.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, 1));
        _columnsUsers.put("full_name", new TableInfo.Column("full_name", "TEXT", true, 0, null, 1));
        _columnsUsers.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsUsers.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsUsers.put("surveyAvailable", new TableInfo.Column("surveyAvailable", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("previousAnswers", new TableInfo.Column("previousAnswers", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("hasNewActivities", new TableInfo.Column("hasNewActivities", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("showHighContrast", new TableInfo.Column("showHighContrast", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("statsAvailable", new TableInfo.Column("statsAvailable", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("hasSeenTutorial", new TableInfo.Column("hasSeenTutorial", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("hasSeenTeamTutorial", new TableInfo.Column("hasSeenTeamTutorial", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("hasBeenHome", new TableInfo.Column("hasBeenHome", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("hasSeenAddActivitiesTutorial", new TableInfo.Column("hasSeenAddActivitiesTutorial", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("hasSeenActivitiesTutorial", new TableInfo.Column("hasSeenActivitiesTutorial", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("hasSeenLoggingTutorial", new TableInfo.Column("hasSeenLoggingTutorial", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("hasSeenReadQuizTutorial", new TableInfo.Column("hasSeenReadQuizTutorial", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("hasSeenHowItWorksTutorial", new TableInfo.Column("hasSeenHowItWorksTutorial", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("hasSeenFriends", new TableInfo.Column("hasSeenFriends", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("emailDaily", new TableInfo.Column("emailDaily", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("emailBadges", new TableInfo.Column("emailBadges", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("emailFriendRequests", new TableInfo.Column("emailFriendRequests", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("emailTeam", new TableInfo.Column("emailTeam", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("emailWallPosts", new TableInfo.Column("emailWallPosts", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("emailGallery", new TableInfo.Column("emailGallery", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("emailUnsubscribeAll", new TableInfo.Column("emailUnsubscribeAll", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.selvovia.woa.data.user.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // 37 columns for promotion. The four competition_* columns and the three URL columns are
        // the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsPromotion = new HashMap<String, TableInfo.Column>(37);
        _columnsPromotion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPromotion.put("current_date", new TableInfo.Column("current_date", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("current_week", new TableInfo.Column("current_week", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("number_of_weeks", new TableInfo.Column("number_of_weeks", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("start_date", new TableInfo.Column("start_date", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("end_date", new TableInfo.Column("end_date", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("has_started", new TableInfo.Column("has_started", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("has_logging_ended", new TableInfo.Column("has_logging_ended", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("subdomain", new TableInfo.Column("subdomain", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("is_launchpad", new TableInfo.Column("is_launchpad", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("trivia_points", new TableInfo.Column("trivia_points", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("entry_points", new TableInfo.Column("entry_points", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("bonus_points", new TableInfo.Column("bonus_points", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("max_activities_per_day", new TableInfo.Column("max_activities_per_day", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("location_enabled", new TableInfo.Column("location_enabled", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("feedback_enabled", new TableInfo.Column("feedback_enabled", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("teams_enabled", new TableInfo.Column("teams_enabled", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("friends_enabled", new TableInfo.Column("friends_enabled", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("wall_enabled", new TableInfo.Column("wall_enabled", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("all_crop_sizes", new TableInfo.Column("all_crop_sizes", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, 1));
        _columnsPromotion.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0, null, 1));
        _columnsPromotion.put("locked_badge_url", new TableInfo.Column("locked_badge_url", "TEXT", false, 0, null, 1));
        _columnsPromotion.put("org_name", new TableInfo.Column("org_name", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("password_regex", new TableInfo.Column("password_regex", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("password_hint", new TableInfo.Column("password_hint", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("gallery_id", new TableInfo.Column("gallery_id", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("wall_label", new TableInfo.Column("wall_label", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("location_labels", new TableInfo.Column("location_labels", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("websocket_channel", new TableInfo.Column("websocket_channel", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("default_goal", new TableInfo.Column("default_goal", "INTEGER", true, 0, null, 1));
        _columnsPromotion.put("point_label", new TableInfo.Column("point_label", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("point_label_plural", new TableInfo.Column("point_label_plural", "TEXT", true, 0, null, 1));
        _columnsPromotion.put("competition_id", new TableInfo.Column("competition_id", "INTEGER", false, 0, null, 1));
        _columnsPromotion.put("competition_current_week", new TableInfo.Column("competition_current_week", "INTEGER", false, 0, null, 1));
        _columnsPromotion.put("competition_during_enrollment", new TableInfo.Column("competition_during_enrollment", "INTEGER", false, 0, null, 1));
        _columnsPromotion.put("competition_scoring_type", new TableInfo.Column("competition_scoring_type", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromotion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromotion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromotion = new TableInfo("promotion", _columnsPromotion, _foreignKeysPromotion, _indicesPromotion);
        final TableInfo _existingPromotion = TableInfo.read(_db, "promotion");
        if (! _infoPromotion.equals(_existingPromotion)) {
          return new RoomOpenHelper.ValidationResult(false, "promotion(com.selvovia.woa.data.promotion.local.PromotionEntity).\n"
                  + " Expected:\n" + _infoPromotion + "\n"
                  + " Found:\n" + _existingPromotion);
        }
        // value is key position 1. key and name are required text, matching the feels CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsFeels = new HashMap<String, TableInfo.Column>(3);
        _columnsFeels.put("value", new TableInfo.Column("value", "INTEGER", true, 1, null, 1));
        _columnsFeels.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
        _columnsFeels.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeels = new TableInfo("feels", _columnsFeels, _foreignKeysFeels, _indicesFeels);
        final TableInfo _existingFeels = TableInfo.read(_db, "feels");
        if (! _infoFeels.equals(_existingFeels)) {
          return new RoomOpenHelper.ValidationResult(false, "feels(com.selvovia.woa.data.promotion.local.LocalFeels).\n"
                  + " Expected:\n" + _infoFeels + "\n"
                  + " Found:\n" + _existingFeels);
        }
        // id is expected with notNull false and key position 1. This follows from the INTEGER
        // PRIMARY KEY AUTOINCREMENT declaration without NOT NULL, so adding NOT NULL to either
        // definition alone would fail validation.
        final HashMap<String, TableInfo.Column> _columnsLocalFlags = new HashMap<String, TableInfo.Column>(2);
        _columnsLocalFlags.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsLocalFlags.put("seen_survey_prompt", new TableInfo.Column("seen_survey_prompt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFlags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFlags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalFlags = new TableInfo("local_flags", _columnsLocalFlags, _foreignKeysLocalFlags, _indicesLocalFlags);
        final TableInfo _existingLocalFlags = TableInfo.read(_db, "local_flags");
        if (! _infoLocalFlags.equals(_existingLocalFlags)) {
          return new RoomOpenHelper.ValidationResult(false, "local_flags(com.selvovia.woa.data.flags.local.LocalFlags).\n"
                  + " Expected:\n" + _infoLocalFlags + "\n"
                  + " Found:\n" + _existingLocalFlags);
        }
        // Four columns. parent_location_id is the only nullable one, and no foreign keys are
        // expected, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsLocations = new HashMap<String, TableInfo.Column>(4);
        _columnsLocations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocations.put("promotion_id", new TableInfo.Column("promotion_id", "INTEGER", true, 0, null, 1));
        _columnsLocations.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsLocations.put("parent_location_id", new TableInfo.Column("parent_location_id", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocations = new TableInfo("locations", _columnsLocations, _foreignKeysLocations, _indicesLocations);
        final TableInfo _existingLocations = TableInfo.read(_db, "locations");
        if (! _infoLocations.equals(_existingLocations)) {
          return new RoomOpenHelper.ValidationResult(false, "locations(com.selvovia.woa.data.promotion.local.LocalLocation).\n"
                  + " Expected:\n" + _infoLocations + "\n"
                  + " Found:\n" + _existingLocations);
        }
        // week_number is the sole key column, promotion_id is a plain required column, and only
        // ribbon_image_url may be null.
        final HashMap<String, TableInfo.Column> _columnsCompetitionWeeks = new HashMap<String, TableInfo.Column>(6);
        _columnsCompetitionWeeks.put("week_number", new TableInfo.Column("week_number", "INTEGER", true, 1, null, 1));
        _columnsCompetitionWeeks.put("promotion_id", new TableInfo.Column("promotion_id", "INTEGER", true, 0, null, 1));
        _columnsCompetitionWeeks.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
        _columnsCompetitionWeeks.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCompetitionWeeks.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsCompetitionWeeks.put("ribbon_image_url", new TableInfo.Column("ribbon_image_url", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompetitionWeeks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompetitionWeeks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompetitionWeeks = new TableInfo("competition_weeks", _columnsCompetitionWeeks, _foreignKeysCompetitionWeeks, _indicesCompetitionWeeks);
        final TableInfo _existingCompetitionWeeks = TableInfo.read(_db, "competition_weeks");
        if (! _infoCompetitionWeeks.equals(_existingCompetitionWeeks)) {
          return new RoomOpenHelper.ValidationResult(false, "competition_weeks(com.selvovia.woa.data.entries.local.LocalCompetitionWeek).\n"
                  + " Expected:\n" + _infoCompetitionWeeks + "\n"
                  + " Found:\n" + _existingCompetitionWeeks);
        }
        // 41 columns for works. Only id has a key position. The target_bonus_* and parent_bonus_*
        // groups are each expected as nullable, matching their CREATE definitions.
        final HashMap<String, TableInfo.Column> _columnsWorks = new HashMap<String, TableInfo.Column>(41);
        _columnsWorks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWorks.put("style_id", new TableInfo.Column("style_id", "INTEGER", true, 0, null, 1));
        _columnsWorks.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsWorks.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsWorks.put("aspect", new TableInfo.Column("aspect", "TEXT", true, 0, null, 1));
        _columnsWorks.put("user_completed", new TableInfo.Column("user_completed", "INTEGER", true, 0, null, 1));
        _columnsWorks.put("processed", new TableInfo.Column("processed", "INTEGER", true, 0, null, 1));
        _columnsWorks.put("completed_date", new TableInfo.Column("completed_date", "TEXT", false, 0, null, 1));
        _columnsWorks.put("total_points", new TableInfo.Column("total_points", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("work_debt", new TableInfo.Column("work_debt", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("segments_available", new TableInfo.Column("segments_available", "INTEGER", true, 0, null, 1));
        _columnsWorks.put("segments_revealed", new TableInfo.Column("segments_revealed", "INTEGER", true, 0, null, 1));
        _columnsWorks.put("made_final_gallery_choice", new TableInfo.Column("made_final_gallery_choice", "INTEGER", true, 0, null, 1));
        _columnsWorks.put("made_final_bonus_choice", new TableInfo.Column("made_final_bonus_choice", "INTEGER", true, 0, null, 1));
        _columnsWorks.put("public_gallery", new TableInfo.Column("public_gallery", "INTEGER", true, 0, null, 1));
        _columnsWorks.put("post_id", new TableInfo.Column("post_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("frame_image", new TableInfo.Column("frame_image", "TEXT", false, 0, null, 1));
        _columnsWorks.put("animation_frames", new TableInfo.Column("animation_frames", "TEXT", false, 0, null, 1));
        _columnsWorks.put("download_link", new TableInfo.Column("download_link", "TEXT", false, 0, null, 1));
        _columnsWorks.put("target_bonus_id", new TableInfo.Column("target_bonus_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("target_bonus_earned_by_id", new TableInfo.Column("target_bonus_earned_by_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("target_bonus_earned_by_name", new TableInfo.Column("target_bonus_earned_by_name", "TEXT", false, 0, null, 1));
        _columnsWorks.put("target_bonus_earned_by_first_name", new TableInfo.Column("target_bonus_earned_by_first_name", "TEXT", false, 0, null, 1));
        _columnsWorks.put("target_bonus_owned_by_id", new TableInfo.Column("target_bonus_owned_by_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("target_bonus_parent_work_id", new TableInfo.Column("target_bonus_parent_work_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("target_bonus_target_work_id", new TableInfo.Column("target_bonus_target_work_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("target_bonus_applied", new TableInfo.Column("target_bonus_applied", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("target_bonus_flag_anonymous", new TableInfo.Column("target_bonus_flag_anonymous", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("parent_bonus_id", new TableInfo.Column("parent_bonus_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("parent_bonus_earned_by_id", new TableInfo.Column("parent_bonus_earned_by_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("parent_bonus_earned_by_name", new TableInfo.Column("parent_bonus_earned_by_name", "TEXT", false, 0, null, 1));
        _columnsWorks.put("parent_bonus_earned_by_first_name", new TableInfo.Column("parent_bonus_earned_by_first_name", "TEXT", false, 0, null, 1));
        _columnsWorks.put("parent_bonus_owned_by_id", new TableInfo.Column("parent_bonus_owned_by_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("parent_bonus_parent_work_id", new TableInfo.Column("parent_bonus_parent_work_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("parent_bonus_target_work_id", new TableInfo.Column("parent_bonus_target_work_id", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("parent_bonus_applied", new TableInfo.Column("parent_bonus_applied", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("parent_bonus_flag_anonymous", new TableInfo.Column("parent_bonus_flag_anonymous", "INTEGER", false, 0, null, 1));
        _columnsWorks.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsWorks.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsWorks.put("outline_image_url", new TableInfo.Column("outline_image_url", "TEXT", false, 0, null, 1));
        _columnsWorks.put("outline_image_path", new TableInfo.Column("outline_image_path", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorks = new TableInfo("works", _columnsWorks, _foreignKeysWorks, _indicesWorks);
        final TableInfo _existingWorks = TableInfo.read(_db, "works");
        if (! _infoWorks.equals(_existingWorks)) {
          return new RoomOpenHelper.ValidationResult(false, "works(com.selvovia.woa.data.work.WorkEntity).\n"
                  + " Expected:\n" + _infoWorks + "\n"
                  + " Found:\n" + _existingWorks);
        }
        // Seven columns, keyed by friendship_id. friendee_id must stay nullable because rows can
        // exist without a linked user.
        final HashMap<String, TableInfo.Column> _columnsFriendships = new HashMap<String, TableInfo.Column>(7);
        _columnsFriendships.put("friendship_id", new TableInfo.Column("friendship_id", "INTEGER", true, 1, null, 1));
        _columnsFriendships.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsFriendships.put("sender_id", new TableInfo.Column("sender_id", "INTEGER", true, 0, null, 1));
        _columnsFriendships.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
        _columnsFriendships.put("friendee_id", new TableInfo.Column("friendee_id", "INTEGER", false, 0, null, 1));
        _columnsFriendships.put("friendee_full_name", new TableInfo.Column("friendee_full_name", "TEXT", false, 0, null, 1));
        _columnsFriendships.put("friend_email", new TableInfo.Column("friend_email", "TEXT", false, 0, null, 1));
        // Capacity 1 for the single expected foreign key. The ForeignKey arguments are the
        // referenced table, the ON DELETE action, the ON UPDATE action, the local columns and the
        // referenced columns.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriendships = new HashSet<TableInfo.ForeignKey>(1);
        // friendee_id must reference users.id with NO ACTION on both delete and update. Changing
        // the clause in the CREATE statement without this line makes validation fail.
        _foreignKeysFriendships.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("friendee_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFriendships = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriendships = new TableInfo("friendships", _columnsFriendships, _foreignKeysFriendships, _indicesFriendships);
        final TableInfo _existingFriendships = TableInfo.read(_db, "friendships");
        if (! _infoFriendships.equals(_existingFriendships)) {
          return new RoomOpenHelper.ValidationResult(false, "friendships(com.selvovia.woa.data.friends.FriendshipEntity).\n"
                  + " Expected:\n" + _infoFriendships + "\n"
                  + " Found:\n" + _existingFriendships);
        }
        // Eight columns keyed by id. image and mobileImage are the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsTips = new HashMap<String, TableInfo.Column>(8);
        _columnsTips.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTips.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsTips.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsTips.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsTips.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
        _columnsTips.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsTips.put("mobileImage", new TableInfo.Column("mobileImage", "TEXT", false, 0, null, 1));
        _columnsTips.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTips = new TableInfo("tips", _columnsTips, _foreignKeysTips, _indicesTips);
        final TableInfo _existingTips = TableInfo.read(_db, "tips");
        if (! _infoTips.equals(_existingTips)) {
          return new RoomOpenHelper.ValidationResult(false, "tips(com.selvovia.woa.data.resources.tips.Tip).\n"
                  + " Expected:\n" + _infoTips + "\n"
                  + " Found:\n" + _existingTips);
        }
        // 17 columns, all NOT NULL. average_rating is the one column expected with REAL type.
        final HashMap<String, TableInfo.Column> _columnsRecipes = new HashMap<String, TableInfo.Column>(17);
        _columnsRecipes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecipes.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("active_time", new TableInfo.Column("active_time", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("total_time", new TableInfo.Column("total_time", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("copyright", new TableInfo.Column("copyright", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("tips", new TableInfo.Column("tips", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("nutrition", new TableInfo.Column("nutrition", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("average_rating", new TableInfo.Column("average_rating", "REAL", true, 0, null, 1));
        _columnsRecipes.put("user_rating", new TableInfo.Column("user_rating", "INTEGER", true, 0, null, 1));
        _columnsRecipes.put("servings", new TableInfo.Column("servings", "INTEGER", true, 0, null, 1));
        _columnsRecipes.put("ingredients", new TableInfo.Column("ingredients", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("instructions", new TableInfo.Column("instructions", "TEXT", true, 0, null, 1));
        _columnsRecipes.put("details_loaded", new TableInfo.Column("details_loaded", "INTEGER", true, 0, null, 1));
        _columnsRecipes.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipes = new TableInfo("recipes", _columnsRecipes, _foreignKeysRecipes, _indicesRecipes);
        final TableInfo _existingRecipes = TableInfo.read(_db, "recipes");
        if (! _infoRecipes.equals(_existingRecipes)) {
          return new RoomOpenHelper.ValidationResult(false, "recipes(com.selvovia.woa.data.resources.recipes.local.RecipeEntity).\n"
                  + " Expected:\n" + _infoRecipes + "\n"
                  + " Found:\n" + _existingRecipes);
        }
        // The key positions encode the composite key order: recipe_id is 1 and category is 2,
        // matching PRIMARY KEY(recipe_id, category). category_type has position 0 and may be null.
        final HashMap<String, TableInfo.Column> _columnsRecipeCategories = new HashMap<String, TableInfo.Column>(3);
        _columnsRecipeCategories.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 1, null, 1));
        _columnsRecipeCategories.put("category_type", new TableInfo.Column("category_type", "TEXT", false, 0, null, 1));
        _columnsRecipeCategories.put("category", new TableInfo.Column("category", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipeCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipeCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipeCategories = new TableInfo("recipe_categories", _columnsRecipeCategories, _foreignKeysRecipeCategories, _indicesRecipeCategories);
        final TableInfo _existingRecipeCategories = TableInfo.read(_db, "recipe_categories");
        if (! _infoRecipeCategories.equals(_existingRecipeCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "recipe_categories(com.selvovia.woa.data.resources.recipes.local.LocalRecipeCategory).\n"
                  + " Expected:\n" + _infoRecipeCategories + "\n"
                  + " Found:\n" + _existingRecipeCategories);
        }
        // activity_id is the key with position 1. The id column is expected nullable and outside
        // the key, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsActivities = new HashMap<String, TableInfo.Column>(15);
        _columnsActivities.put("activity_id", new TableInfo.Column("activity_id", "INTEGER", true, 1, null, 1));
        _columnsActivities.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsActivities.put("date_answered", new TableInfo.Column("date_answered", "TEXT", false, 0, null, 1));
        _columnsActivities.put("bookmarked", new TableInfo.Column("bookmarked", "INTEGER", true, 0, null, 1));
        _columnsActivities.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsActivities.put("blurb", new TableInfo.Column("blurb", "TEXT", false, 0, null, 1));
        _columnsActivities.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsActivities.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsActivities.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        _columnsActivities.put("category_key", new TableInfo.Column("category_key", "TEXT", true, 0, null, 1));
        _columnsActivities.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, 1));
        _columnsActivities.put("answers", new TableInfo.Column("answers", "TEXT", true, 0, null, 1));
        _columnsActivities.put("correct_answer", new TableInfo.Column("correct_answer", "TEXT", true, 0, null, 1));
        _columnsActivities.put("week", new TableInfo.Column("week", "INTEGER", true, 0, null, 1));
        _columnsActivities.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivities = new TableInfo("activities", _columnsActivities, _foreignKeysActivities, _indicesActivities);
        final TableInfo _existingActivities = TableInfo.read(_db, "activities");
        if (! _infoActivities.equals(_existingActivities)) {
          return new RoomOpenHelper.ValidationResult(false, "activities(com.selvovia.woa.data.activities.LocalActivity).\n"
                  + " Expected:\n" + _infoActivities + "\n"
                  + " Found:\n" + _existingActivities);
        }
        // recorded_on carries key position 1 while id has position 0 and is nullable, so the key
        // check depends on recorded_on, not id.
        final HashMap<String, TableInfo.Column> _columnsEntries = new HashMap<String, TableInfo.Column>(13);
        _columnsEntries.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsEntries.put("week_number", new TableInfo.Column("week_number", "INTEGER", true, 0, null, 1));
        _columnsEntries.put("recorded_on", new TableInfo.Column("recorded_on", "TEXT", true, 1, null, 1));
        _columnsEntries.put("total_points", new TableInfo.Column("total_points", "INTEGER", true, 0, null, 1));
        _columnsEntries.put("trivia_points", new TableInfo.Column("trivia_points", "INTEGER", true, 0, null, 1));
        _columnsEntries.put("activity_points", new TableInfo.Column("activity_points", "INTEGER", true, 0, null, 1));
        _columnsEntries.put("is_recorded", new TableInfo.Column("is_recorded", "INTEGER", true, 0, null, 1));
        _columnsEntries.put("manually_recorded", new TableInfo.Column("manually_recorded", "INTEGER", true, 0, null, 1));
        _columnsEntries.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
        _columnsEntries.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, 1));
        _columnsEntries.put("has_activities", new TableInfo.Column("has_activities", "INTEGER", true, 0, null, 1));
        _columnsEntries.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsEntries.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntries = new TableInfo("entries", _columnsEntries, _foreignKeysEntries, _indicesEntries);
        final TableInfo _existingEntries = TableInfo.read(_db, "entries");
        if (! _infoEntries.equals(_existingEntries)) {
          return new RoomOpenHelper.ValidationResult(false, "entries(com.selvovia.woa.data.entries.local.EntryEntity).\n"
                  + " Expected:\n" + _infoEntries + "\n"
                  + " Found:\n" + _existingEntries);
        }
        // key is the text primary key. id and feels may be null, while recorded_on and activity_id
        // are required.
        final HashMap<String, TableInfo.Column> _columnsEntryActivities = new HashMap<String, TableInfo.Column>(5);
        _columnsEntryActivities.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsEntryActivities.put("recorded_on", new TableInfo.Column("recorded_on", "TEXT", true, 0, null, 1));
        _columnsEntryActivities.put("activity_id", new TableInfo.Column("activity_id", "INTEGER", true, 0, null, 1));
        _columnsEntryActivities.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsEntryActivities.put("feels", new TableInfo.Column("feels", "INTEGER", false, 0, null, 1));
        // One expected foreign key for entry_activities.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntryActivities = new HashSet<TableInfo.ForeignKey>(1);
        // activity_id must reference activities.activity_id with NO ACTION on delete and update,
        // as in the CREATE statement.
        _foreignKeysEntryActivities.add(new TableInfo.ForeignKey("activities", "NO ACTION", "NO ACTION", Arrays.asList("activity_id"), Arrays.asList("activity_id")));
        final HashSet<TableInfo.Index> _indicesEntryActivities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntryActivities = new TableInfo("entry_activities", _columnsEntryActivities, _foreignKeysEntryActivities, _indicesEntryActivities);
        final TableInfo _existingEntryActivities = TableInfo.read(_db, "entry_activities");
        if (! _infoEntryActivities.equals(_existingEntryActivities)) {
          return new RoomOpenHelper.ValidationResult(false, "entry_activities(com.selvovia.woa.data.entries.local.EntryActivityEntity).\n"
                  + " Expected:\n" + _infoEntryActivities + "\n"
                  + " Found:\n" + _existingEntryActivities);
        }
        // The positions come from the numbers, not from the order of the put calls. bonus_id is
        // inserted first but has position 2, and recorded_on has position 1, matching PRIMARY
        // KEY(recorded_on, bonus_id).
        final HashMap<String, TableInfo.Column> _columnsGifts = new HashMap<String, TableInfo.Column>(6);
        _columnsGifts.put("bonus_id", new TableInfo.Column("bonus_id", "INTEGER", true, 2, null, 1));
        _columnsGifts.put("recorded_on", new TableInfo.Column("recorded_on", "TEXT", true, 1, null, 1));
        _columnsGifts.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsGifts.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsGifts.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsGifts.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGifts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGifts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGifts = new TableInfo("gifts", _columnsGifts, _foreignKeysGifts, _indicesGifts);
        final TableInfo _existingGifts = TableInfo.read(_db, "gifts");
        if (! _infoGifts.equals(_existingGifts)) {
          return new RoomOpenHelper.ValidationResult(false, "gifts(com.selvovia.woa.data.activitysummary.local.LocalBonus).\n"
                  + " Expected:\n" + _infoGifts + "\n"
                  + " Found:\n" + _existingGifts);
        }
        // Seven required columns keyed by id, with no foreign keys expected on teams itself.
        final HashMap<String, TableInfo.Column> _columnsTeams = new HashMap<String, TableInfo.Column>(7);
        _columnsTeams.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTeams.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTeams.put("motto", new TableInfo.Column("motto", "TEXT", true, 0, null, 1));
        _columnsTeams.put("member_count", new TableInfo.Column("member_count", "INTEGER", true, 0, null, 1));
        _columnsTeams.put("available_spots", new TableInfo.Column("available_spots", "INTEGER", true, 0, null, 1));
        _columnsTeams.put("awards_won", new TableInfo.Column("awards_won", "INTEGER", true, 0, null, 1));
        _columnsTeams.put("is_full", new TableInfo.Column("is_full", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeams = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeams = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeams = new TableInfo("teams", _columnsTeams, _foreignKeysTeams, _indicesTeams);
        final TableInfo _existingTeams = TableInfo.read(_db, "teams");
        if (! _infoTeams.equals(_existingTeams)) {
          return new RoomOpenHelper.ValidationResult(false, "teams(com.selvovia.woa.data.teams.local.TeamEntity).\n"
                  + " Expected:\n" + _infoTeams + "\n"
                  + " Found:\n" + _existingTeams);
        }
        // Six columns keyed by id. imageUrl is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsTeamMembers = new HashMap<String, TableInfo.Column>(6);
        _columnsTeamMembers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTeamMembers.put("team_id", new TableInfo.Column("team_id", "INTEGER", true, 0, null, 1));
        _columnsTeamMembers.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsTeamMembers.put("is_leader", new TableInfo.Column("is_leader", "INTEGER", true, 0, null, 1));
        _columnsTeamMembers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTeamMembers.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeamMembers = new HashSet<TableInfo.ForeignKey>(1);
        // Argument order is delete action then update action, so CASCADE here is the ON DELETE
        // CASCADE of the CREATE statement, and NO ACTION is its ON UPDATE.
        _foreignKeysTeamMembers.add(new TableInfo.ForeignKey("teams", "CASCADE", "NO ACTION", Arrays.asList("team_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTeamMembers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeamMembers = new TableInfo("team_members", _columnsTeamMembers, _foreignKeysTeamMembers, _indicesTeamMembers);
        final TableInfo _existingTeamMembers = TableInfo.read(_db, "team_members");
        if (! _infoTeamMembers.equals(_existingTeamMembers)) {
          return new RoomOpenHelper.ValidationResult(false, "team_members(com.selvovia.woa.data.teams.local.LocalTeamMember).\n"
                  + " Expected:\n" + _infoTeamMembers + "\n"
                  + " Found:\n" + _existingTeamMembers);
        }
        // Nine columns. user_id, user_name, image_url and email may be null, while type, status
        // and updated_at are required.
        final HashMap<String, TableInfo.Column> _columnsTeamInvites = new HashMap<String, TableInfo.Column>(9);
        _columnsTeamInvites.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTeamInvites.put("team_id", new TableInfo.Column("team_id", "INTEGER", true, 0, null, 1));
        _columnsTeamInvites.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, 1));
        _columnsTeamInvites.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsTeamInvites.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsTeamInvites.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsTeamInvites.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsTeamInvites.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsTeamInvites.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeamInvites = new HashSet<TableInfo.ForeignKey>(1);
        // The same CASCADE-on-delete reference to teams.id as team_members.
        _foreignKeysTeamInvites.add(new TableInfo.ForeignKey("teams", "CASCADE", "NO ACTION", Arrays.asList("team_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTeamInvites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeamInvites = new TableInfo("team_invites", _columnsTeamInvites, _foreignKeysTeamInvites, _indicesTeamInvites);
        final TableInfo _existingTeamInvites = TableInfo.read(_db, "team_invites");
        if (! _infoTeamInvites.equals(_existingTeamInvites)) {
          return new RoomOpenHelper.ValidationResult(false, "team_invites(com.selvovia.woa.data.teams.local.LocalTeamInvite).\n"
                  + " Expected:\n" + _infoTeamInvites + "\n"
                  + " Found:\n" + _existingTeamInvites);
        }
        // Eight columns keyed by id. title and link are the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(8);
        _columnsNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotifications.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
        _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNotifications.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        _columnsNotifications.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
        _columnsNotifications.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsNotifications.put("cleared", new TableInfo.Column("cleared", "INTEGER", true, 0, null, 1));
        _columnsNotifications.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        if (! _infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications(com.selvovia.woa.data.notifications.Notification).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // 15 columns keyed by id. Apart from title and title_html, only the image url and path
        // columns and group may be null.
        final HashMap<String, TableInfo.Column> _columnsCustomContent = new HashMap<String, TableInfo.Column>(15);
        _columnsCustomContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCustomContent.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        _columnsCustomContent.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
        _columnsCustomContent.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        _columnsCustomContent.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsCustomContent.put("title_html", new TableInfo.Column("title_html", "TEXT", false, 0, null, 1));
        _columnsCustomContent.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsCustomContent.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
        _columnsCustomContent.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, 1));
        _columnsCustomContent.put("image1_url", new TableInfo.Column("image1_url", "TEXT", false, 0, null, 1));
        _columnsCustomContent.put("image1_path", new TableInfo.Column("image1_path", "TEXT", false, 0, null, 1));
        _columnsCustomContent.put("image2_url", new TableInfo.Column("image2_url", "TEXT", false, 0, null, 1));
        _columnsCustomContent.put("image2_path", new TableInfo.Column("image2_path", "TEXT", false, 0, null, 1));
        _columnsCustomContent.put("mobileImage_url", new TableInfo.Column("mobileImage_url", "TEXT", false, 0, null, 1));
        _columnsCustomContent.put("mobileImage_path", new TableInfo.Column("mobileImage_path", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomContent = new TableInfo("custom_content", _columnsCustomContent, _foreignKeysCustomContent, _indicesCustomContent);
        final TableInfo _existingCustomContent = TableInfo.read(_db, "custom_content");
        if (! _infoCustomContent.equals(_existingCustomContent)) {
          return new RoomOpenHelper.ValidationResult(false, "custom_content(com.selvovia.woa.data.resources.CustomContent).\n"
                  + " Expected:\n" + _infoCustomContent + "\n"
                  + " Found:\n" + _existingCustomContent);
        }
        // 62 columns: the post fields, 40 user_-prefixed copies of the users columns, two photo
        // columns and nine work columns. The user_ copies must keep the same types and NOT NULL
        // flags as in the posts CREATE statement. They are separate from the users table
        // definitions.
        final HashMap<String, TableInfo.Column> _columnsPosts = new HashMap<String, TableInfo.Column>(62);
        _columnsPosts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPosts.put("parent_post_id", new TableInfo.Column("parent_post_id", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsPosts.put("is_flagged", new TableInfo.Column("is_flagged", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("flagged_by", new TableInfo.Column("flagged_by", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("postable_id", new TableInfo.Column("postable_id", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("postable_type", new TableInfo.Column("postable_type", "TEXT", false, 0, null, 1));
        _columnsPosts.put("postable_title", new TableInfo.Column("postable_title", "TEXT", false, 0, null, 1));
        _columnsPosts.put("postable_content", new TableInfo.Column("postable_content", "TEXT", false, 0, null, 1));
        _columnsPosts.put("postable_image", new TableInfo.Column("postable_image", "TEXT", false, 0, null, 1));
        _columnsPosts.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_email", new TableInfo.Column("user_email", "TEXT", false, 0, null, 1));
        _columnsPosts.put("user_team_name", new TableInfo.Column("user_team_name", "TEXT", false, 0, null, 1));
        _columnsPosts.put("user_team_id", new TableInfo.Column("user_team_id", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("user_websocket_channel", new TableInfo.Column("user_websocket_channel", "TEXT", true, 0, null, 1));
        _columnsPosts.put("user_current_work_progress", new TableInfo.Column("user_current_work_progress", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_total_works_completed", new TableInfo.Column("user_total_works_completed", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_total_points", new TableInfo.Column("user_total_points", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_active_evaluation_ids", new TableInfo.Column("user_active_evaluation_ids", "TEXT", true, 0, null, 1));
        _columnsPosts.put("user_completed_evaluation_ids", new TableInfo.Column("user_completed_evaluation_ids", "TEXT", true, 0, null, 1));
        _columnsPosts.put("user_isWallExpert", new TableInfo.Column("user_isWallExpert", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_location_id", new TableInfo.Column("user_location_id", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("user_location_name", new TableInfo.Column("user_location_name", "TEXT", false, 0, null, 1));
        _columnsPosts.put("user_location_parentLocationId", new TableInfo.Column("user_location_parentLocationId", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("user_first_name", new TableInfo.Column("user_first_name", "TEXT", true, 0, null, 1));
        _columnsPosts.put("user_last_name", new TableInfo.Column("user_last_name", "TEXT", true, 0, null, 1));
        _columnsPosts.put("user_full_name", new TableInfo.Column("user_full_name", "TEXT", true, 0, null, 1));
        _columnsPosts.put("user_url", new TableInfo.Column("user_url", "TEXT", false, 0, null, 1));
        _columnsPosts.put("user_path", new TableInfo.Column("user_path", "TEXT", false, 0, null, 1));
        _columnsPosts.put("user_surveyAvailable", new TableInfo.Column("user_surveyAvailable", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_previousAnswers", new TableInfo.Column("user_previousAnswers", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_hasNewActivities", new TableInfo.Column("user_hasNewActivities", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_showHighContrast", new TableInfo.Column("user_showHighContrast", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_statsAvailable", new TableInfo.Column("user_statsAvailable", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_hasSeenTutorial", new TableInfo.Column("user_hasSeenTutorial", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_hasSeenTeamTutorial", new TableInfo.Column("user_hasSeenTeamTutorial", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_hasBeenHome", new TableInfo.Column("user_hasBeenHome", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_hasSeenAddActivitiesTutorial", new TableInfo.Column("user_hasSeenAddActivitiesTutorial", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_hasSeenActivitiesTutorial", new TableInfo.Column("user_hasSeenActivitiesTutorial", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_hasSeenLoggingTutorial", new TableInfo.Column("user_hasSeenLoggingTutorial", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_hasSeenReadQuizTutorial", new TableInfo.Column("user_hasSeenReadQuizTutorial", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_hasSeenHowItWorksTutorial", new TableInfo.Column("user_hasSeenHowItWorksTutorial", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_hasSeenFriends", new TableInfo.Column("user_hasSeenFriends", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_emailDaily", new TableInfo.Column("user_emailDaily", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_emailBadges", new TableInfo.Column("user_emailBadges", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_emailFriendRequests", new TableInfo.Column("user_emailFriendRequests", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_emailTeam", new TableInfo.Column("user_emailTeam", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_emailWallPosts", new TableInfo.Column("user_emailWallPosts", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_emailGallery", new TableInfo.Column("user_emailGallery", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("user_emailUnsubscribeAll", new TableInfo.Column("user_emailUnsubscribeAll", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0, null, 1));
        _columnsPosts.put("photo_path", new TableInfo.Column("photo_path", "TEXT", false, 0, null, 1));
        _columnsPosts.put("work_id", new TableInfo.Column("work_id", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("work_title", new TableInfo.Column("work_title", "TEXT", false, 0, null, 1));
        _columnsPosts.put("work_description", new TableInfo.Column("work_description", "TEXT", false, 0, null, 1));
        _columnsPosts.put("work_final_image", new TableInfo.Column("work_final_image", "TEXT", false, 0, null, 1));
        _columnsPosts.put("work_frame_image", new TableInfo.Column("work_frame_image", "TEXT", false, 0, null, 1));
        _columnsPosts.put("work_work_image", new TableInfo.Column("work_work_image", "TEXT", false, 0, null, 1));
        _columnsPosts.put("work_aspect", new TableInfo.Column("work_aspect", "TEXT", false, 0, null, 1));
        _columnsPosts.put("work_style_id", new TableInfo.Column("work_style_id", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("work_style_name", new TableInfo.Column("work_style_name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosts = new HashSet<TableInfo.ForeignKey>(1);
        // The self-reference: parent_post_id must point at posts.id with CASCADE on delete and NO
        // ACTION on update.
        _foreignKeysPosts.add(new TableInfo.ForeignKey("posts", "CASCADE", "NO ACTION", Arrays.asList("parent_post_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPosts = new TableInfo("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final TableInfo _existingPosts = TableInfo.read(_db, "posts");
        if (! _infoPosts.equals(_existingPosts)) {
          return new RoomOpenHelper.ValidationResult(false, "posts(com.selvovia.woa.data.posts.local.PostEntity).\n"
                  + " Expected:\n" + _infoPosts + "\n"
                  + " Found:\n" + _existingPosts);
        }
        // Six columns keyed by id. user_image_url and likeable_type may be null.
        final HashMap<String, TableInfo.Column> _columnsPostLikes = new HashMap<String, TableInfo.Column>(6);
        _columnsPostLikes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPostLikes.put("post_id", new TableInfo.Column("post_id", "INTEGER", true, 0, null, 1));
        _columnsPostLikes.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsPostLikes.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, 1));
        _columnsPostLikes.put("user_image_url", new TableInfo.Column("user_image_url", "TEXT", false, 0, null, 1));
        _columnsPostLikes.put("likeable_type", new TableInfo.Column("likeable_type", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostLikes = new HashSet<TableInfo.ForeignKey>(1);
        // post_id must reference posts.id with CASCADE on delete.
        _foreignKeysPostLikes.add(new TableInfo.ForeignKey("posts", "CASCADE", "NO ACTION", Arrays.asList("post_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPostLikes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostLikes = new TableInfo("post_likes", _columnsPostLikes, _foreignKeysPostLikes, _indicesPostLikes);
        final TableInfo _existingPostLikes = TableInfo.read(_db, "post_likes");
        if (! _infoPostLikes.equals(_existingPostLikes)) {
          return new RoomOpenHelper.ValidationResult(false, "post_likes(com.selvovia.woa.data.posts.local.PostLikeEntity).\n"
                  + " Expected:\n" + _infoPostLikes + "\n"
                  + " Found:\n" + _existingPostLikes);
        }
        // user_id is key position 1 and post_id key position 2, matching PRIMARY KEY(user_id,
        // post_id).
        final HashMap<String, TableInfo.Column> _columnsTaggedUsers = new HashMap<String, TableInfo.Column>(4);
        _columnsTaggedUsers.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, 1));
        _columnsTaggedUsers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTaggedUsers.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsTaggedUsers.put("post_id", new TableInfo.Column("post_id", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaggedUsers = new HashSet<TableInfo.ForeignKey>(1);
        // post_id must reference posts.id with CASCADE on delete, like post_likes.
        _foreignKeysTaggedUsers.add(new TableInfo.ForeignKey("posts", "CASCADE", "NO ACTION", Arrays.asList("post_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTaggedUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaggedUsers = new TableInfo("tagged_users", _columnsTaggedUsers, _foreignKeysTaggedUsers, _indicesTaggedUsers);
        final TableInfo _existingTaggedUsers = TableInfo.read(_db, "tagged_users");
        if (! _infoTaggedUsers.equals(_existingTaggedUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "tagged_users(com.selvovia.woa.data.posts.local.TaggedUserEntity).\n"
                  + " Expected:\n" + _infoTaggedUsers + "\n"
                  + " Found:\n" + _existingTaggedUsers);
        }
        // Reached only when all 24 tables matched. A null message is passed because there is
        // nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Empty, so nothing extra runs after migrations.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "997ba76f6b60767701c4d8b3af0a169c", "62a85a111bb09358fffa97766bec38d8");
    // Takes the context and database name from the Room configuration and attaches the
    // RoomOpenHelper, so the factory's helper sends its create, upgrade and open events to the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation is chosen by whoever
    // built the database, and this class only supplies the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that reports table changes to observers. The table names passed here define
  // the set it watches, so a table missing from this list never triggers notifications.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here has an FTS shadow table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views that would map to underlying tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The 24 entity tables, in the same order as the create and drop lists. room_master_table is
    // left out.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "authentication_data","users","promotion","feels","local_flags","locations","competition_weeks","works","friendships","tips","recipes","recipe_categories","activities","entries","entry_activities","gifts","teams","team_members","team_invites","notifications","custom_content","posts","post_likes","tagged_users");
  }

  // Deletes every row from the 24 entity tables in one transaction, then checkpoints the
  // write-ahead log and compacts the file. The schema and room_master_table stay in place, so the
  // identity hash is kept and the database opens normally afterwards.
  @Override
  public void clearAllTables() {
    // The base class rejects calls from the main thread, because the deletes, checkpoint and
    // VACUUM below can block for a long time.
    super.assertNotMainThread();
    // Uses the writable connection of the helper from createOpenHelper, which opens the file if it
    // is not yet open.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All deletes share one transaction, so either every table is emptied or, if a statement
      // throws, none of them is.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferred checks let tables be emptied in any order, such as users before friendships.
        // Violations are only checked at commit, when every table is already empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deletes follow the fixed table list. Cascades may already have emptied team_members,
      // team_invites and the posts-related tables before their own DELETE runs, which then simply
      // removes nothing.
      _db.execSQL("DELETE FROM `authentication_data`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `promotion`");
      _db.execSQL("DELETE FROM `feels`");
      _db.execSQL("DELETE FROM `local_flags`");
      _db.execSQL("DELETE FROM `locations`");
      _db.execSQL("DELETE FROM `competition_weeks`");
      _db.execSQL("DELETE FROM `works`");
      _db.execSQL("DELETE FROM `friendships`");
      _db.execSQL("DELETE FROM `tips`");
      _db.execSQL("DELETE FROM `recipes`");
      _db.execSQL("DELETE FROM `recipe_categories`");
      _db.execSQL("DELETE FROM `activities`");
      _db.execSQL("DELETE FROM `entries`");
      _db.execSQL("DELETE FROM `entry_activities`");
      _db.execSQL("DELETE FROM `gifts`");
      _db.execSQL("DELETE FROM `teams`");
      _db.execSQL("DELETE FROM `team_members`");
      _db.execSQL("DELETE FROM `team_invites`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `custom_content`");
      _db.execSQL("DELETE FROM `posts`");
      _db.execSQL("DELETE FROM `post_likes`");
      _db.execSQL("DELETE FROM `tagged_users`");
      // Marks the transaction for commit. If any delete throws before this, the endTransaction in
      // finally rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in all cases, committing only if it was marked successful above.
      super.endTransaction();
      // Restores foreign-key enforcement on older API levels, whether or not the deletes
      // succeeded.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint moves the write-ahead log contents into the main file. The cursor is
      // closed straight away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds
      // one. In that case the file keeps its size until a later clear.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lazy getter with double-checked locking. The first check avoids taking the lock once the DAO
  // exists, and the second check inside the lock stops two racing threads from each building an
  // instance. Passing this binds the DAO to this database.
  @Override
  public UserDao userDao() {
    // Fast path with no lock: once set, the field never changes back to null, so later calls
    // return the same instance.
    if (_userDao != null) {
      return _userDao;
    } else {
      // Locks on the database object itself, the same monitor used by every other DAO getter, so
      // only one DAO is built at a time across all of them.
      synchronized(this) {
        // Re-checked inside the lock because another thread may have created the DAO between the
        // unlocked check and acquiring the monitor.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        // Returns the field, not a local, so every caller gets the single shared instance.
        return _userDao;
      }
    }
  }

  // Same lazy single-instance pattern as userDao(), for the promotion DAO.
  @Override
  public PromotionDao promotionDao() {
    if (_promotionDao != null) {
      return _promotionDao;
    } else {
      synchronized(this) {
        if(_promotionDao == null) {
          _promotionDao = new PromotionDao_Impl(this);
        }
        return _promotionDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the work DAO.
  @Override
  public WorkDao workDao() {
    if (_workDao != null) {
      return _workDao;
    } else {
      synchronized(this) {
        if(_workDao == null) {
          _workDao = new WorkDao_Impl(this);
        }
        return _workDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the friendship DAO.
  @Override
  public FriendshipDao friendshipDao() {
    if (_friendshipDao != null) {
      return _friendshipDao;
    } else {
      synchronized(this) {
        if(_friendshipDao == null) {
          _friendshipDao = new FriendshipDao_Impl(this);
        }
        return _friendshipDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the entry DAO.
  @Override
  public EntryDao entryDao() {
    if (_entryDao != null) {
      return _entryDao;
    } else {
      synchronized(this) {
        if(_entryDao == null) {
          _entryDao = new EntryDao_Impl(this);
        }
        return _entryDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the content DAO.
  @Override
  public ContentDao contentDao() {
    if (_contentDao != null) {
      return _contentDao;
    } else {
      synchronized(this) {
        if(_contentDao == null) {
          _contentDao = new ContentDao_Impl(this);
        }
        return _contentDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the activity DAO.
  @Override
  public ActivityDao activityDao() {
    if (_activityDao != null) {
      return _activityDao;
    } else {
      synchronized(this) {
        if(_activityDao == null) {
          _activityDao = new ActivityDao_Impl(this);
        }
        return _activityDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the team DAO.
  @Override
  public TeamDao teamDao() {
    if (_teamDao != null) {
      return _teamDao;
    } else {
      synchronized(this) {
        if(_teamDao == null) {
          _teamDao = new TeamDao_Impl(this);
        }
        return _teamDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the notification DAO.
  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the post DAO.
  @Override
  public PostDao postDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDao_Impl(this);
        }
        return _postDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the local flags DAO, the last of the eleven getters.
  @Override
  public LocalFlagsDao localFlagsDao() {
    if (_localFlagsDao != null) {
      return _localFlagsDao;
    } else {
      synchronized(this) {
        if(_localFlagsDao == null) {
          _localFlagsDao = new LocalFlagsDao_Impl(this);
        }
        return _localFlagsDao;
      }
    }
  }
}
