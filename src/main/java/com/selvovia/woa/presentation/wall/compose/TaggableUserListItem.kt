/*
 * Row model that pairs a user with a selection flag for list diffing. Two items are the same item
 * when their user ids match. They have the same contents only when their selected flags are also
 * equal.
 */
package com.selvovia.woa.presentation.wall.compose

import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class TaggableUserListItem(val user: User, val selected: Boolean) : ListItem {

    override val type: Int
        get() = TYPE

    override fun isSameItem(listItem: ListItem): Boolean {
        return listItem is TaggableUserListItem && user.id == listItem.user.id
    }

    override fun isSameContents(listItem: ListItem): Boolean {
        return listItem is TaggableUserListItem && isSameItem(listItem) &&
                selected == listItem.selected
    }

    companion object {
        const val TYPE = 0
    }
}
