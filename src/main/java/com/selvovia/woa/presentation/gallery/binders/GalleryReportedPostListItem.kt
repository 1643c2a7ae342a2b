/*
 * A reported-post list item whose identity is the post id and whose contents compare only the
 * isFlagged state, so a row counts as changed only when that flag differs.
 */
package com.selvovia.woa.presentation.gallery.binders

import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.wall.WallableListItem

class GalleryReportedPostListItem(
		post: Post,
		currentUserId: Long
) : WallableListItem(post, currentUserId) {
	/**
	 * A copy keeps the same currentUserId and swaps only the post.
	 */
	override fun copy(post: Post) = GalleryReportedPostListItem(post, currentUserId)

	override fun isSameItem(listItem: ListItem) = this.post.id == (listItem as? GalleryReportedPostListItem)?.post?.id

	override fun isSameContents(listItem: ListItem) = post.isFlagged == (listItem as GalleryReportedPostListItem).post.isFlagged

	companion object {
		const val TYPE = 1
	}

	override val type: Int
		get() = TYPE
}
