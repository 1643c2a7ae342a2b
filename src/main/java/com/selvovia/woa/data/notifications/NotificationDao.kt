/*
 * Room queries over the Notification table. Observable methods emit again whenever the table
 * changes, Single methods read once, and both inserts overwrite rows that share an id.
 */
package com.selvovia.woa.data.notifications

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

@Dao
interface NotificationDao {

    /**
     * Returns rows that are not cleared. Sorting on the boolean seen = 1 puts unseen rows (0)
     * before seen ones (1), newest first within each group, with id breaking ties.
     */
    @Query("SELECT * FROM Notification where cleared = 0 ORDER BY seen = 1, createdAt DESC, id DESC")
    fun getNewNotificationsWithUpdates(): Observable<List<Notification>>

    @Query("SELECT * FROM Notification where seen = 0")
    fun getUnseenNotificationsWithUpdates(): Observable<List<Notification>>

    @Query("SELECT * FROM Notification where cleared = 1 ORDER BY id DESC")
    fun getClearedNotificationsWithUpdates(): Observable<List<Notification>>

    @Query("SELECT * FROM Notification where cleared = 0")
    fun getAllNotifications(): Single<List<Notification>>

    @Query("SELECT * FROM Notification where id = :id")
    fun getNotification(id: Long): Single<Notification>

    /**
     * Runs synchronously on the calling thread, so re-storing fetched rows updates them rather
     * than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeNotifications(notifications: List<Notification>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeNotificationsCompletable(notifications: List<Notification>): Completable
}
