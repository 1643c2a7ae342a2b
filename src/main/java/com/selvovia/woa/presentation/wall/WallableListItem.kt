/*
 * Wraps a post with the viewing user's id and works out per-viewer state (ownership, flags, likes)
 * from the post on every read. Comment edits build a new post list and return a new item through
 * the subclass copy, so the current item's comment list is left as it was.
 */
package com.selvovia.woa.presentation.wall

import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.resources.ContentLike
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

abstract class WallableListItem(
    var post: Post,
    val currentUserId: Long
) : ListItem {

    val isOwned: Boolean
        get() = post.isOwnedBy(currentUserId)

    /**
     * Both flag properties first require post.isFlagged, so an unflagged post gives false for each
     * of them.
     */
    val isFlaggedByMe: Boolean
        get() = post.isFlagged && post.isFlaggedBy(currentUserId)

    val isFlaggedByOther: Boolean
        get() = post.isFlagged && !post.isFlaggedBy(currentUserId)

    val isLikedByMe: Boolean
        get() = post.likes.any { it.userId == currentUserId }

    fun getMyLike(): ContentLike? = post.likes.firstOrNull { it.userId == currentUserId }

    abstract fun copy(post: Post): WallableListItem

    fun isSamePost(item: WallableListItem): Boolean {
        return this.post.id == item.post.id
    }

    fun withRemovedComment(commentId: Long): WallableListItem =
        copy(post = post.copy(posts = post.posts.filter { it.id != commentId }))

    fun withAddedComment(comment: Post): WallableListItem =
        copy(post = post.copy(posts = ArrayList(post.posts).apply { add(comment) }))
}
