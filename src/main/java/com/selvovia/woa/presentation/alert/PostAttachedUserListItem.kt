/*
 * Wraps a PostAttachedUser as a list item with type 0 and identifies it by the user's id.
 */
package com.selvovia.woa.presentation.alert

import com.selvovia.woa.data.posts.PostAttachedUser
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class PostAttachedUserListItem(
	val user: PostAttachedUser
) : ListItem {
	override val type: Int = TYPE

	override fun isSameItem(listItem: ListItem): Boolean {
		val other = listItem as? PostAttachedUserListItem

		// Items match only when both are attached-user items with equal user ids.
		return other != null && this.user.id == other.user.id
	}

	override fun isSameContents(listItem: ListItem): Boolean {
		// Contents are compared by id alone, so a changed name or image under the same id counts
		// as unchanged.
		return isSameItem(listItem)
	}

	companion object {
		const val TYPE = 0
	}
}
