package com.selvovia.woa.data.posts.local

import androidx.room.Entity
import com.selvovia.woa.data.posts.PostAttachedUser

/**
 * userId and postId are the primary key, so a user is tagged at most once per post.
 */
@Entity(tableName = "post_tagged_users", primaryKeys = ["userId", "postId"])
class TaggedUserEntity(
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
