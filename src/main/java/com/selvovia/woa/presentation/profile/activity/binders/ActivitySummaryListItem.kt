/*
 * Describes the summary row for list diffing and carries the two point totals that
 * ActivitySummaryBinder shows.
 */
package com.selvovia.woa.presentation.profile.activity.binders

import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class ActivitySummaryListItem(val totalPoints: Int, val goalPoints: Int): ListItem {

    companion object {
        const val TYPE = 2
    }

    override val type: Int get() = TYPE

    /**
     * Any two summary items count as the same row, so only their point values decide whether it is
     * rebound.
     */
    override fun isSameItem(listItem: ListItem): Boolean {
        return listItem is ActivitySummaryListItem
    }

    override fun isSameContents(listItem: ListItem): Boolean {
        val other = listItem as? ActivitySummaryListItem ?: return false

        return totalPoints == other.totalPoints &&
                goalPoints == other.goalPoints
    }

}
