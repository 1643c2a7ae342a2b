package com.selvovia.woa.data.posts.remote

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.user.User

/**
 * A like on a post, tip or recipe. Sent as a new like, only likeableId and likeableType go out.
 */
data class RemoteContentLike(
    val id: Long,
    @field:Serialize val likeableId: Long,
    @field:Serialize val likeableType: String?,
    val userId: Long,
    val user: User
)
