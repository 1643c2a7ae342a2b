/*
 * Wraps an EntryActivity together with its points for the list. Rows are matched by the activity's
 * activityId, and their contents are compared only by feels.
 */
package com.selvovia.woa.presentation.log.recording.binders

import com.selvovia.woa.data.entries.EntryActivity
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

/**
 * ListItem for an EntryActivity for the recycler view
 */
class EntryActivityListItem(
        val entryActivity: EntryActivity,
        val activityPoints: Int)
    : ListItem {

    override fun isSameItem(listItem: ListItem): Boolean {
        return when (listItem) {
            is EntryActivityListItem -> listItem.entryActivity.activity.activityId == entryActivity.activity.activityId
            else -> false
        }
    }

    /**
     * Only feels is compared, so a change in the name, category or activityPoints alone counts as
     * the same contents.
     */
    override fun isSameContents(listItem: ListItem): Boolean {
        return when (listItem) {
            is EntryActivityListItem -> listItem.entryActivity.feels == entryActivity.feels
            else -> false
        }
    }

    override val type: Int
        get() = TYPE

    companion object {
        const val TYPE = 0
    }
}
