/*
 * Wraps a User as a list item of type 0. Two items count as the same only when both are this type
 * and their user ids are equal.
 */
package com.selvovia.woa.presentation.wall.following

import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class FollowedUserListItem(val user: User) : ListItem {

    override fun isSameItem(listItem: ListItem) = (listItem as? FollowedUserListItem)?.let {
        user.id == it.user.id
    } ?: false

    /**
     * Contents always compare equal, so an item whose id matches is never treated as changed.
     */
    override fun isSameContents(listItem: ListItem) = true

    override val type get() = TYPE

    companion object {
        const val TYPE = 0
    }
}
