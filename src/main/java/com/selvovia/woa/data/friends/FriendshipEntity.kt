/*
 * Flat friendship record, buildable from a RemoteFriendship or a Friendship, holding the friendee
 * only as id and full name.
 */
package com.selvovia.woa.data.friends

data class FriendshipEntity(
    val id: Long,
    val status: String,
    val senderId: Long,
    val updatedAt: String,
    val friendeeId: Long?,
    val friendeeFullName: String?,
    val friendEmail: String?
) {
    constructor(f: RemoteFriendship): this(
        f.id, f.status, f.senderId, f.updatedAt, f.friendeeId, f.friendeeFullName, f.friendEmail
    )

    /**
     * A null friendee or profile yields a null id and name.
     */
    constructor(f: Friendship): this(
        f.id, f.status, f.senderId, f.updatedAt.toString(), f.friendee?.id, f.friendee?.profile?.fullName, f.friendEmail
    )
}
