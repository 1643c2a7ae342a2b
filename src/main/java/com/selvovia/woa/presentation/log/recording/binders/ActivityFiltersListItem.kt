/*
 * Carries the selected activity filter for the header row. Any two instances count as the same
 * item with the same contents, so a diff built on these checks sees no change when only the filter
 * differs.
 */
package com.selvovia.woa.presentation.log.recording.binders

import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.log.recording.RecordingViewModel

class ActivityFiltersListItem(val filter: RecordingViewModel.ActivityFilter) : ListItem {
    override val type: Int
        get() = TYPE

    override fun isSameItem(listItem: ListItem): Boolean = listItem is ActivityFiltersListItem

    // Always treated as unchanged; the filter is not compared.
    override fun isSameContents(listItem: ListItem): Boolean = true

    companion object {
        const val TYPE = 3
    }
}
