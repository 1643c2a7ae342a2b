/*
 * Room DAO that keeps the flags table to one row: each write deletes all rows, then inserts the
 * given or a default record.
 */
package com.selvovia.woa.data.flags.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import io.reactivex.Single

@Dao
abstract class LocalFlagsDao {

    /**
     * On an empty table, Room's Single signals an error instead of emitting.
     */
    @Query("SELECT * FROM flags LIMIT 1")
    abstract fun getLocalFlags(): Single<LocalFlags>

    open fun updateUserFlags(flags: LocalFlags) {
        deleteCurrentFlags()
        insertNewFlags(flags)
    }

    open fun createNewFlagsRecord() {
        deleteCurrentFlags()
        insertNewFlags(LocalFlags())
    }

    @Query("DELETE FROM flags")
    abstract fun deleteCurrentFlags()

    @Insert
    abstract fun insertNewFlags(flags: LocalFlags)
}
