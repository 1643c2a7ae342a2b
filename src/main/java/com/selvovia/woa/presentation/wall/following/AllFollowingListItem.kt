/*
 * A list item of type 1 that carries no data and matches any item it is compared with, in both
 * identity and contents.
 */
package com.selvovia.woa.presentation.wall.following

import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class AllFollowingListItem : ListItem {

    override fun isSameItem(listItem: ListItem) = true

    override fun isSameContents(listItem: ListItem) = true

    override val type get() = TYPE

    companion object {
        const val TYPE = 1
    }
}
