package com.selvovia.woa.data.posts.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.selvovia.woa.data.posts.PostAttachedUser

/**
 * userId is the primary key, so there is at most one row per user.
 */
@Entity(tableName = "post_tagged_users")
class TaggedUserEntity(
    @PrimaryKey
    val userId: Long,
    val name: String,
    val imageUrl: String?,
    val postId: Long
) {
    /**
     * The post id comes from the caller and ties the row to PostQueryWrapper.taggedUsers.
     */
    constructor(user: PostAttachedUser, postId: Long) :
            this(
                user.id,
                user.name,
                user.imageUrl,
                postId
            )
}
