/*
 * Stores one like as a row of the Room post_likes table, with the liker's name and image copied
 * into the row itself.
 */
package com.selvovia.woa.data.posts.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.selvovia.woa.data.posts.remote.RemoteContentLike
import com.selvovia.woa.data.resources.ContentLike

@Entity(tableName = "post_likes")
class PostLikeEntity(
    @PrimaryKey
    val id: Long,
    val postId: Long,
    val userId: Long,
    val userName: String,
    val userImageUrl: String?,
    val likeableType: String?
) {
    /**
     * Both constructors put likeableId into postId, the column the query wrappers join likes on.
     * Here name and image come from methods on the user.
     */
    constructor(like: RemoteContentLike) :
            this(
                like.id,
                like.likeableId,
                like.userId,
                like.user.fullName(),
                like.user.imageUrl(),
                like.likeableType
            )
    /**
     * Same mapping, but name and imageUrl are read as properties of the user.
     */
    constructor(like: ContentLike) :
            this(
                like.id,
                like.likeableId,
                like.userId,
                like.user.name,
                like.user.imageUrl,
                like.likeableType
            )
}
