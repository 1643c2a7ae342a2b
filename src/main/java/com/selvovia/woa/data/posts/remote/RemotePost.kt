package com.selvovia.woa.data.posts.remote

import com.selvovia.woa.data.base.Image
import com.selvovia.woa.data.posts.GalleryWork
import com.selvovia.woa.data.posts.PostableType
import com.selvovia.woa.data.user.User
import org.threeten.bp.ZonedDateTime

/**
 * A post as sent by /posts; posts holds its comments, which carry no comments of their own.
 */
data class RemotePost(
    val id: Long,
    val parentPostId: Long?,
    val content: String,
    val createdAt: ZonedDateTime,
    val isFlagged: Boolean,
    val flaggedBy: Long?,
    val user: User,
    val photo: Image?,
    val work: GalleryWork?,
    val postableId: Long?,
    val postableType: PostableType?,
    val likes: List<RemoteContentLike>,
    val posts: List<RemotePost>?,
    val taggedUsers: List<User>
)
