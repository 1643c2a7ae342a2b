/*
 * Row model for a tagged user, compared by user id alone. It carries no other state, so matching
 * as the same item also counts as having the same contents.
 */
package com.selvovia.woa.presentation.wall.compose

import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class TaggedUserListItem(val user: User) : ListItem {

    override val type: Int
        get() = TYPE

    override fun isSameItem(listItem: ListItem): Boolean {
        return listItem is TaggedUserListItem && user.id == listItem.user.id
    }

    override fun isSameContents(listItem: ListItem): Boolean {
        return isSameItem(listItem)
    }

    companion object {
        const val TYPE = 0
    }
}
