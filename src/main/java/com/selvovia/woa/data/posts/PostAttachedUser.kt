/*
 * PostAttachedUser is a small user summary of id, name and image URL. Its constructors map
 * tagged-user rows, full User objects and post-like rows to this one shape.
 */
package com.selvovia.woa.data.posts

import com.selvovia.woa.data.posts.local.PostLikeEntity
import com.selvovia.woa.data.posts.local.TaggedUserEntity
import com.selvovia.woa.data.user.User

data class PostAttachedUser(
    val id: UserId,
    val name: String,
    val imageUrl: String?,
) {

    constructor(user: TaggedUserEntity) : this(
        user.userId,
        user.name,
        user.imageUrl,
    )

    constructor(user: User) : this(
        user.id,
        user.fullName(),
        user.imageUrl(),
    )

    constructor(like: PostLikeEntity) : this(
        like.userId,
        like.userName,
        like.userImageUrl,
    )
}
