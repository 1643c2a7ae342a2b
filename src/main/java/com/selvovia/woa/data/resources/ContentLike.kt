/*
 * Holds one like, built either from a stored PostLikeEntity or from a RemoteContentLike received
 * from the server.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.posts.PostAttachedUser
import com.selvovia.woa.data.posts.local.PostLikeEntity
import com.selvovia.woa.data.posts.remote.RemoteContentLike

/**
 * Represents a Like from the API server
 */
data class ContentLike(
    val id: Long,
    val likeableId: Long,
    val likeableType: String?,
    val userId: Long,
    val user: PostAttachedUser
) {
    /**
     * The entity's postId becomes likeableId, and the attached user is built from the entity
     * itself.
     */
    constructor(like: PostLikeEntity) : this(like.id, like.postId, like.likeableType, like.userId, PostAttachedUser(like))
    constructor(like: RemoteContentLike) : this(like.id, like.likeableId, like.likeableType, like.userId, PostAttachedUser(like.user))
}
