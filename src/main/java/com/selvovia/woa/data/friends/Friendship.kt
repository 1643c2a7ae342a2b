/*
 * Friendship model built from a stored LocalFriendship or wrapped around a bare User. It exposes
 * the friend's profile through Profileable by delegating to friendee. It also derives a display
 * status from the one-letter status code.
 */
package com.selvovia.woa.data.friends

import com.selvovia.woa.data.user.Profileable
import com.selvovia.woa.data.user.User

import org.threeten.bp.ZonedDateTime

data class Friendship(
        val id: Long,
        val status: String, // P: Pending, A: Accepted, D: Declined
        val senderId: Long,
        val updatedAt: ZonedDateTime,
        val friendEmail: String?,
        val friendee: User?) : Profileable {

    constructor(f: LocalFriendship) : this(
            f.friendship.id,
            f.friendship.status,
            f.friendship.senderId,
            ZonedDateTime.parse(f.friendship.updatedAt),
            f.friendship.friendEmail,
            f.user)

    /**
     * Placeholder for a user with no friendship: id 0 and an empty status, so status() returns
     * NONE, and updatedAt is the creation time.
     */
    constructor(u: User) : this(
            0L,
            "",
            0L,
            ZonedDateTime.now(),
            null,
            u)

    fun acceptedCopy() = copy(status = "A")

    fun declinedCopy() = copy(status = "D")

    override fun imageUrl(): String? = friendee?.imageUrl()

    /**
     * Falls back from the friend's name to the invite email, then to an empty string.
     */
    override fun fullName(): String = friendee?.fullName() ?: friendEmail ?: ""

    override fun status(): Status = when (status) {
        "A" -> Status.FRIEND
        "P" -> if (friendee != null && senderId == friendee.id) {
            Status.PENDING_RECEIVED
        } else {
            Status.PENDING_SENT
        }
        "D" -> Status.DECLINED
        else -> Status.NONE
    }

    override fun teamName(): String? = friendee?.teamName()

    override fun locationName(): String? = friendee?.locationName()

    override fun friendshipId(): Long? = id

    override fun userId(): Long? = friendee?.userId()

    override fun progress(): Int? = friendee?.progress()

    override fun complete(): Int? = friendee?.complete()

    override fun totalProgress(): Int? = friendee?.totalProgress()

    override fun friendship(): Friendship? = this

    enum class Status {
        FRIEND,
        PENDING_SENT,
        PENDING_RECEIVED,
        DECLINED,
        NONE
    }
}
