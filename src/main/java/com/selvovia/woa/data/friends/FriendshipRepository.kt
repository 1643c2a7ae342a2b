/*
 * Gives callers friendships from the local friendship table and keeps that table in step with the
 * server, through the api and database inherited from Repository. Reads map stored rows into
 * Friendship objects. Writes call the server first and only then store what it returns, so a
 * failed request leaves the table as it was. Mode picks between reading stored rows, replacing
 * them from the server before reading, and fetching only when nothing is stored.
 */
package com.selvovia.woa.data.friends

import android.content.Context

import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.user.EligibleForGiftUser
import com.selvovia.woa.data.user.User

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class FriendshipRepository @Inject constructor(context: Context) : Repository(context) {

    /**
     * FIRST_AVAILABLE reads the stored friendships and fetches them when none are stored.
     */
    fun loadFriendships(mode: Mode = Mode.FIRST_AVAILABLE): Single<List<Friendship>> {
        return when (mode) {
            // CACHE never calls the server, so an empty table yields an empty list.
            Mode.CACHE -> fetchFriendships()
            Mode.REFRESH -> refreshFriendships().andThen(fetchFriendships())
            // With an empty table this fetches from the server and reads again; with three stored
            // rows it returns them without a request.
            Mode.FIRST_AVAILABLE -> fetchFriendships().flatMap {
                if (it.isEmpty()) refreshFriendships().andThen(fetchFriendships()) else Single.just(it)
            }
        }
    }

    /**
     * REFRESH replaces the stored friendships from the server before the stream starts.
     */
    fun loadFriendshipsWithUpdates(mode: Mode = Mode.FIRST_AVAILABLE): Flowable<List<Friendship>> {
        val stored = database.friendshipDao()
            .getAllFriendshipsWithUpdates()
            .map { friendships -> friendships.map { Friendship(it) } }
        return when (mode) {
            // andThen subscribes to the stored stream only after the replacement completes, so a
            // failed refresh ends the Flowable with the error before any list is emitted.
            Mode.REFRESH -> refreshFriendships().andThen(stored)
            else -> stored
        }.subscribeOn(Schedulers.io())
    }

    fun fetchFriendship(id: Long): Single<Friendship> {
        return database.friendshipDao()
            .getFriendship(id)
            .map { Friendship(it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The changed copy is sent and the server's answer is stored; the resulting Friendship is then
     * dropped by ignoreElement.
     */
    fun acceptFriendRequest(friendship: Friendship): Completable = updateFriendship(friendship.acceptedCopy())
        .ignoreElement()

    fun declineFriendRequest(friendship: Friendship): Completable = updateFriendship(friendship.declinedCopy())
        .ignoreElement()

    fun resendFriendRequest(friendship: Friendship): Single<Friendship> = updateFriendship(friendship, true)

    fun removeFriendship(id: Long): Completable {
        // The stored row is deleted only after the server call succeeds; a failed call leaves it
        // in place.
        return api.deleteFriendship(id)
            .flatMapCompletable { Completable.fromAction { database.friendshipDao().deleteFriendship(id) } }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Invites someone who is not a participant yet by e-mail.
     */
    fun sendFriendRequest(email: CharSequence, message: String): Completable {
        return api.createFriendship(EmailFriendInvitePayload(email.toString(), message))
            .flatMapCompletable { database.friendshipDao().getInsertFriendshipsCompletable(it.data) }
            .subscribeOn(Schedulers.io())
    }

    fun sendFriendRequest(userId: Long, message: String): Single<Friendship> {
        val dao = database.friendshipDao()
        // Only the first friendship in the response is used, and an empty list makes first() throw
        // and fail the Single. The row is read back through the DAO after storing, so the result
        // is in its stored form rather than the raw response.
        return api.createFriendship(RemoteFriendship(userId, message))
            .map { it.data.first() }
            .flatMap { dao.getInsertFriendshipsCompletable(listOf(it)).andThen(dao.getFriendship(it.id)) }
            .map { Friendship(it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Found users are paired with the stored friendship with them, if any, so they show its
     * status.
     */
    fun searchObservable(query: Observable<CharSequence>, promotionId: Long): Observable<List<Friendship>> {
        // switchMap drops the previous search when new text arrives, so results for older text
        // never follow newer ones.
        return query.switchMap { text ->
            if (text.isBlank()) {
                Observable.just(emptyList())
            } else {
                // Each found user is matched on friendee id against all stored friendships, and a
                // user with no match is wrapped in a new Friendship. A failed search yields one
                // empty list instead of ending the outer stream, so later text still searches.
                api.userSearch(promotionId, text)
                    .flatMapSingle { response ->
                        fetchFriendships().map { friendships ->
                            response.data.map { user -> friendships.firstOrNull { it.friendee?.id == user.id } ?: Friendship(user) }
                        }
                    }
                    .onErrorReturnItem(emptyList())
            }
        }
    }

    fun fetchUsersEligibleForGift(): Single<List<EligibleForGiftUser>> {
        return api.usersEligibleForGift()
            .map { it.data }
    }

    fun loadFriends(): Single<List<User>> {
        return api.getFriends()
            .map { response -> response.data.mapNotNull { it.friendee } }
    }

    private fun fetchFriendships(): Single<List<Friendship>> {
        return database.friendshipDao()
            .getAllFriendships()
            .map { friendships -> friendships.map { Friendship(it) } }
            .subscribeOn(Schedulers.io())
    }

    private fun refreshFriendships(): Completable {
        return api.getFriendships()
            .flatMapCompletable { database.friendshipDao().getReplaceFriendshipsCompletable(it.data) }
            .subscribeOn(Schedulers.io())
    }

    private fun updateFriendship(friendship: Friendship, resend: Boolean = false): Single<Friendship> {
        val dao = database.friendshipDao()
        // resend is only set by resendFriendRequest, which sends the friendship unchanged; accept
        // and decline send changed copies with resend false.
        return api.updateFriendship(friendship.id, RemoteFriendship(friendship, resend = resend))
            .map { it.data.first() }
            .flatMap { dao.getInsertFriendshipsCompletable(listOf(it)).andThen(dao.getFriendship(it.id)) }
            .map { Friendship(it) }
            .subscribeOn(Schedulers.io())
    }
}
