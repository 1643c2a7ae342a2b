/*
 * List row for a wall post that adds view state (peeking, expert, follow status) to
 * WallableListItem. It tells the paged adapter how to compare rows: identity by post id, contents
 * by a fixed set of fields.
 */
package com.selvovia.woa.presentation.wall.all

import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.resources.PostListItem
import com.selvovia.woa.presentation.wall.WallableListItem

open class WallPostListItem(
    post: Post,
    currentUserId: Long,
    val peeking: Boolean = false,
    val isWallExpert: Boolean = false,
    val isFollowing: Boolean? = null
) : WallableListItem(post = post, currentUserId = currentUserId) {

    companion object {
        const val TYPE = 0
    }

    override val type: Int
        get() = TYPE

    /**
     * The copy is a WallPostListItem that keeps the user, peeking, isWallExpert and
     * isFollowing.
     */
    override fun copy(post: Post): WallableListItem =
        WallPostListItem(post = post, currentUserId = currentUserId, peeking = peeking, isWallExpert = isWallExpert, isFollowing = isFollowing)

    /**
     * Items of any other class never match, even when they have the same post id.
     */
    override fun isSameItem(listItem: ListItem): Boolean {
        return listItem is WallPostListItem
                && this.post.id == listItem.post.id
    }

    override fun isSameContents(listItem: ListItem): Boolean {
        // The cast throws for any other ListItem type, so this method is only valid after
        // isSameItem has returned true.
        listItem as WallPostListItem
        // Only these fields are compared, so a change to the text or isWallExpert alone counts as
        // unchanged and the row isn't rebound.
        return this.post.isFlagged == listItem.post.isFlagged &&
                this.post.likeCount() == listItem.post.likeCount() &&
                this.post.commentCount() == listItem.post.commentCount() &&
                this.isFollowing == listItem.isFollowing &&
                this.peeking == listItem.peeking
    }
}
