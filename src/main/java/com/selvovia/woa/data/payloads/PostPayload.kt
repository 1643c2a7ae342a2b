/*
 * Describes a post on a wall target where content, wallableId and wallableType are required,
 * postable, parent post and photo default to null, depth defaults to 0 and taggedUsers defaults to
 * an empty list.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.posts.PostableType

data class PostPayload(
    @Serialize val content: String,
    @Serialize val wallableId: Long,
    @Serialize val wallableType: String,
    @Serialize val postableId: Long? = null,
    @Serialize val postableType: PostableType? = null,
    @Serialize val parentPostId: Long? = null,
    @Serialize val depth: Int = 0,
    @Serialize val taggedUsers: List<Long> = emptyList(),
    @Serialize val photo: String? = null
)
