/*
 * A list item for the header of one post that also carries whether the original image is being
 * shown. It compares itself with other items for list updates and can be copied with a new post
 * while keeping the user id and peeking flag.
 */
package com.selvovia.woa.presentation.gallery.binders

import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.wall.WallableListItem

class GalleryPostHeaderItem(
    post: Post,
    currentUserId: Long,
    val peeking: Boolean
) : WallableListItem(post, currentUserId) {

    override val type: Int
        get() = TYPE

    companion object {
        const val TYPE = 1
    }

    /**
     * Any two header items count as the same item, whatever post they hold. isSameContents then
     * decides whether the row changed.
     */
    override fun isSameItem(listItem: ListItem) = listItem is GalleryPostHeaderItem

    /**
     * The cast holds only when isSameItem has already returned true. Changes in any field not
     * compared here are not seen as a change in contents.
     */
    override fun isSameContents(listItem: ListItem): Boolean {
        val item = listItem as GalleryPostHeaderItem
        return post.id == item.post.id
                && post.work?.title == item.post.work?.title
                && post.work?.description == item.post.work?.description
                && post.isFlagged == item.post.isFlagged
                && post.likeCount() == item.post.likeCount()
                && post.commentCount() == item.post.commentCount()
                && peeking == item.peeking
    }

    /**
     * Only the post is replaced. The user id and peeking flag are kept.
     */
    override fun copy(post: Post): WallableListItem = GalleryPostHeaderItem(post, currentUserId, peeking)
}
