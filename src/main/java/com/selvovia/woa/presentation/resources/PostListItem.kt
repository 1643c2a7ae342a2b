package com.selvovia.woa.presentation.resources

import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.wall.WallableListItem

class PostListItem(post: Post, currentUserId: Long, val peeking: Boolean = false) :
    WallableListItem(
        post,
        currentUserId
    ) {

    /**
     * Lets the adapter pick the binder for this item type.
     */
    override val type: Int
        get() = TYPE

    /**
     * @return True when this item and another {@link PostListItem} are the same {@link Post}
     */
    public override fun isSameItem(listItem: ListItem): Boolean =
        listItem is PostListItem && post.id == listItem.post.id

    /**
     * @return True if this and the other {@link PostListItem}'s content is the same.
     */
    public override fun isSameContents(listItem: ListItem): Boolean {
        listItem as PostListItem
        // Only these fields are compared, so changes to other post fields (such as content or
        // time) will not trigger a rebind on their own.
        return post.isFlagged == listItem.post.isFlagged &&
                post.likeCount() == listItem.post.likeCount() &&
                post.work?.title == listItem.post.work?.title &&
                post.work?.description == listItem.post.work?.description &&
                        peeking == listItem.peeking
    }

    /**
     * Keeps the peek state when the post is replaced, so an update does not re-mask the post.
     */
    override fun copy(post: Post): WallableListItem = PostListItem(post, currentUserId, peeking)

    companion object {
        const val TYPE = 0
    }
}
