/*
 * Marks an empty gap in the list. Both of its comparisons return true for any other list item,
 * whether it is a spacer or not.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

/**
 * Placeholder for an empty space in the list
 */
class TeamSpacerListItem : ListItem {
    override val type: Int get() = TYPE

    override fun isSameContents(listItem: ListItem): Boolean = true

    override fun isSameItem(listItem: ListItem): Boolean = true

    companion object {
        const val TYPE = 2
    }
}
