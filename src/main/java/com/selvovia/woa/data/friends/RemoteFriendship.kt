/*
 * Friendship in remote form, keeping the full friendee User beside its id and name; status,
 * friendeeId, resend and message carry @Serialize.
 */
package com.selvovia.woa.data.friends

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.user.User

data class RemoteFriendship(
    val id: Long,
    @Serialize val status: String,
    val senderId: Long,
    val updatedAt: String,
    @Serialize val friendeeId: Long?,
    val friendeeFullName: String?,
    val friendEmail: String?,
    @Serialize val resend: Boolean,
    @Serialize val message: String?,
    val friendee: User?
) {
    /**
     * Defaults to no message and resend false.
     */
    constructor(f: Friendship, message: String? = null, resend: Boolean = false): this(
        f.id, f.status, f.senderId, f.updatedAt.toString(), f.friendee?.id, f.friendee?.profile?.fullName, f.friendEmail, resend, message, f.friendee
    )

    /**
     * New request toward userId, with zero id and sender and an empty timestamp.
     */
    constructor(userId: Long, message: String): this(0, "P", 0, "", userId, null, null, false, message, null)
}
