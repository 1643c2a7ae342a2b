/*
 * Marks a week header row, identified by its week number alone.
 */
package com.selvovia.woa.presentation.profile.activity.binders

import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class WeekListItem(val weekNumber: Int): ListItem {

    companion object {
        const val TYPE = 1
    }

    override val type: Int get() = TYPE

    override fun isSameItem(listItem: ListItem): Boolean {
        val other = listItem as? WeekListItem ?: return false

        return weekNumber == other.weekNumber
    }

    /**
     * Always true: the week number is the only content, and isSameItem has already matched it.
     */
    override fun isSameContents(listItem: ListItem): Boolean = true

}
