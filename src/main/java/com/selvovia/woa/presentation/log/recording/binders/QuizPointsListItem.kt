/*
 * Describes a row of view type 2 that shows a quiz point count.
 */
package com.selvovia.woa.presentation.log.recording.binders

import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class QuizPointsListItem(val points: Int) : ListItem {
    companion object {
        const val TYPE = 2
    }

    override fun isSameItem(listItem: ListItem): Boolean = listItem is QuizPointsListItem

    /**
     * Contents match only when the point counts are equal, so 5 and 5 match but 5 and 6 do not.
     */
    override fun isSameContents(listItem: ListItem): Boolean =
        when(listItem) {
            is QuizPointsListItem -> points == listItem.points
            else -> false
        }

    override val type: Int get() = TYPE
}
