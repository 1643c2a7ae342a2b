/*
 * Defines the app's single Room database: the entity tables, the DAO accessors and a lazily built
 * process-wide instance. Callers get it through getInstance, which builds it once under a lock and
 * then reuses it. DAOs come from the abstract accessors that Room implements. Upgrades from schema
 * version 11 onward run through the listed migrations. Any other upgrade path wipes the tables and
 * recreates them.
 */
package com.selvovia.woa.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.selvovia.woa.data.activities.ActivityDao
import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.data.activitysummary.local.LocalBonus
import com.selvovia.woa.data.entries.local.EntryActivityEntity
import com.selvovia.woa.data.entries.local.EntryEntity
import com.selvovia.woa.data.entries.local.LocalCompetitionWeek
import com.selvovia.woa.data.flags.local.LocalFlags
import com.selvovia.woa.data.friends.FriendshipEntity
import com.selvovia.woa.data.notifications.Notification
import com.selvovia.woa.data.posts.local.PostEntity
import com.selvovia.woa.data.posts.local.PostLikeEntity
import com.selvovia.woa.data.posts.local.TaggedUserEntity
import com.selvovia.woa.data.promotion.local.LocalFeels
import com.selvovia.woa.data.promotion.local.LocalLocation
import com.selvovia.woa.data.promotion.local.PromotionEntity
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.resources.recipes.local.LocalRecipeCategory
import com.selvovia.woa.data.resources.recipes.local.RecipeEntity
import com.selvovia.woa.data.resources.tips.Tip
import com.selvovia.woa.data.teams.local.LocalTeamInvite
import com.selvovia.woa.data.teams.local.LocalTeamMember
import com.selvovia.woa.data.teams.local.TeamEntity
import com.selvovia.woa.data.user.AuthenticationData
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.work.WorkEntity
import com.selvovia.woa.data.db.migrations.MIGRATION_11_12
import com.selvovia.woa.data.db.migrations.MIGRATION_12_13
import com.selvovia.woa.data.db.migrations.MIGRATION_13_14
import com.selvovia.woa.data.db.migrations.MIGRATION_14_15
import com.selvovia.woa.data.db.migrations.MIGRATION_15_16
import com.selvovia.woa.data.db.migrations.MIGRATION_16_17
import com.selvovia.woa.data.db.migrations.MIGRATION_17_18
import com.selvovia.woa.data.entries.EntryDao
import com.selvovia.woa.data.flags.local.LocalFlagsDao
import com.selvovia.woa.data.friends.FriendshipDao
import com.selvovia.woa.data.notifications.NotificationDao
import com.selvovia.woa.data.posts.PostDao
import com.selvovia.woa.data.promotion.PromotionDao
import com.selvovia.woa.data.resources.ContentDao
import com.selvovia.woa.data.teams.TeamDao
import com.selvovia.woa.data.user.UserDao
import com.selvovia.woa.data.work.WorkDao

/**
 * Raising version needs a matching migration in buildDatabase, or existing installs lose their
 * local data through the destructive fallback. With exportSchema false, no schema JSON file is
 * written.
 */
@Database(entities = [AuthenticationData::class, User::class, PromotionEntity::class, LocalFeels::class, LocalFlags::class,
    LocalLocation::class, LocalCompetitionWeek::class, WorkEntity::class, FriendshipEntity::class,
    Tip::class, RecipeEntity::class, LocalRecipeCategory::class, LocalActivity::class,
    EntryEntity::class, EntryActivityEntity::class, LocalBonus::class,
    TeamEntity::class, LocalTeamMember::class, LocalTeamInvite::class,
    Notification::class, CustomContent::class,
    PostEntity::class, PostLikeEntity::class, TaggedUserEntity::class], version = 18, exportSchema = false)
/**
 * Registers Converters for every entity and DAO in this database, so field types that Room cannot
 * store directly are converted through it.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates the bodies of these accessors for this database.
     */
    abstract fun userDao(): UserDao
    abstract fun friendshipDao(): FriendshipDao
    abstract fun teamDao(): TeamDao
    abstract fun activityDao(): ActivityDao
    abstract fun contentDao(): ContentDao
    abstract fun postDao(): PostDao
    abstract fun entryDao(): EntryDao
    abstract fun promotionDao(): PromotionDao
    abstract fun workDao(): WorkDao
    abstract fun localFlagsDao(): LocalFlagsDao
    abstract fun notificationDao(): NotificationDao

    /**
     * Deletes every row from every entity table but keeps the schema in place; Room rejects this
     * call on the main thread.
     */
    fun dropAll() {
        clearAllTables()
    }

    companion object {

        /**
         * Volatile, so a thread that reads outside the lock sees a fully published instance once
         * another thread has stored it.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: once the database is built, the fast path skips the lock.
            // The second null check inside the lock stops two threads that both saw null from
            // building two databases.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context)
                        .also { INSTANCE = it }
            }
        }

        /**
         * The file name WOADatabase fixes where the data persists; changing it starts a fresh,
         * empty database.
         */
        private fun buildDatabase(appContext: Context): AppDatabase {
            // Each migration covers one version step, so an install at version 11 climbs 11 to 12
            // and on up to 18. An install below 11, or one that needs a step missing from this
            // chain, falls to fallbackToDestructiveMigration, which drops and recreates all tables
            // and loses local data.
            return Room.databaseBuilder(
                    appContext,
                    AppDatabase::class.java,
                    "WOADatabase")
                    .addMigrations(
                            MIGRATION_11_12,
                            MIGRATION_12_13,
                            MIGRATION_13_14,
                            MIGRATION_14_15,
                            MIGRATION_15_16,
                            MIGRATION_16_17,
                            MIGRATION_17_18)
                    .fallbackToDestructiveMigration()
                    .build()
        }
    }
}
