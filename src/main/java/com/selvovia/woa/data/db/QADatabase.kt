/*
 * Room database holding only LocalAccount rows, exposed as a lazily built singleton for the whole
 * process. getInstance uses double-checked locking on a volatile field, so concurrent first calls
 * still build a single instance. dropAll empties every table but keeps the database itself.
 */
package com.selvovia.woa.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.selvovia.woa.data.accounts.AccountDao
import com.selvovia.woa.data.accounts.local.LocalAccount

@Database(entities = [
    LocalAccount::class
], version = 1, exportSchema = false)
abstract class QADatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao

    fun dropAll() {
        clearAllTables()
    }

    companion object {
        @Volatile
        private var instance: QADatabase? = null

        fun getInstance(context: Context): QADatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): QADatabase {
            // On any schema version change, the tables are dropped and recreated instead of
            // migrated, which discards stored accounts.
            return Room.databaseBuilder(context, QADatabase::class.java, "WOADatabase-qa")
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
