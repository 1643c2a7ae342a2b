/*
 * Describes the note row, view type 5, whose note defaults to empty text.
 */
package com.selvovia.woa.presentation.log.recording.binders

import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class NoteListItem(val note: String = "") : ListItem {
    companion object {
        const val TYPE = 5
    }

    override fun isSameItem(listItem: ListItem): Boolean = listItem is NoteListItem

    override val type: Int get() = TYPE

    /**
     * Returns false for any argument, so the contents never count as equal.
     */
    override fun isSameContents(listItem: ListItem): Boolean = false
}
