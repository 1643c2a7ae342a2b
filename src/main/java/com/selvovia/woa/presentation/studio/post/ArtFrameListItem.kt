/*
 * Wraps an ArtFrame and its selected flag as one row for the frame list adapter.
 */
package com.selvovia.woa.presentation.studio.post

import com.selvovia.woa.data.frame.ArtFrame
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class ArtFrameListItem(
        val artFrame: ArtFrame,
        val selected: Boolean
) : ListItem {
    companion object {
        const val TYPE = 0
    }

    override fun isSameItem(listItem: ListItem) = listItem is ArtFrameListItem &&
            artFrame.id == listItem.artFrame.id

    override val type: Int get() = TYPE

    /**
     * Rows match by frame id alone, and their contents differ only when the selected flag changes,
     * so other changes to a frame do not rebind its cell.
     */
    override fun isSameContents(listItem: ListItem) = listItem is ArtFrameListItem && isSameItem(listItem) &&
            selected == listItem.selected
}
