/*
 * Room DAO for friendships and their friend users. Reads return rows newest first. Writes go
 * through insertFriendships, which stores each friendee and then the friendship rows, replacing on
 * key conflict.
 */
package com.selvovia.woa.data.friends

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.selvovia.woa.data.user.User

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
abstract class FriendshipDao {

    @Query("SELECT * FROM friendships ORDER BY updated_at DESC")
    abstract fun getAllFriendships(): Single<List<LocalFriendship>>

    /**
     * Unlike the Single above, Room's Flowable emits again whenever the friendships table changes.
     */
    @Query("SELECT * FROM friendships ORDER BY updated_at DESC")
    abstract fun getAllFriendshipsWithUpdates(): Flowable<List<LocalFriendship>>

    /**
     * Matches a friendship the user sent, or the one that the user's row in users points to via
     * friendship_id.
     */
    @Query("SELECT * FROM friendships WHERE sender_id = :userId or id = (SELECT friendship_id FROM users WHERE id = :userId)")
    abstract fun getFriendshipByUserId(userId: Long): Single<LocalFriendship>

    @Query("SELECT * FROM friendships WHERE id = :friendshipId")
    abstract fun getFriendship(friendshipId: Long): Single<LocalFriendship>

    @Query("DELETE FROM friendships WHERE id = :id")
    abstract fun deleteFriendship(id: Long)

    @Query("DELETE FROM friendships")
    abstract fun deleteAllFriendships()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertFriendship(friendships: List<FriendshipEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUser(users: List<User>)

    /**
     * fromAction defers the write until subscription and sets no scheduler, so the write runs on
     * the subscribing thread.
     */
    fun getInsertFriendshipsCompletable(friendships: List<RemoteFriendship>): Completable =
            Completable.fromAction { insertFriendships(friendships) }

    fun getReplaceFriendshipsCompletable(friendships: List<RemoteFriendship>): Completable =
            Completable.fromAction { replaceAllFriendships(friendships) }

    @Transaction
    open fun insertFriendships(friendships: List<RemoteFriendship>) {
        // Friendships without a friendee add no user row but still get a friendship row.
        val users = friendships.mapNotNull { it.friendee }
        insertUser(users)
        val friendshipData = friendships.map { FriendshipEntity(it) }.toList()
        insertFriendship(friendshipData)
    }

    open fun replaceAllFriendships(friendships: List<RemoteFriendship>) {
        // Clearing first drops any friendship missing from the new list; user rows are left in
        // place.
        deleteAllFriendships()
        insertFriendships(friendships)
    }
}
