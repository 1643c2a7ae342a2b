/*
 * Models one art-style row for list diffing. Two items count as the same when their style ids
 * match. Their contents are equal only when the selected flag also matches, so toggling selection
 * is a content change on the same item.
 */
package com.selvovia.woa.presentation.selector

import com.selvovia.woa.data.selector.ArtStyle
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class ArtStyleListItem(val artStyle: ArtStyle, val selected: Boolean) : ListItem {

    override fun isSameItem(listItem: ListItem): Boolean {
        return (listItem is ArtStyleListItem)
                && artStyle.id == listItem.artStyle.id
    }

    override fun isSameContents(listItem: ListItem): Boolean {
        return (listItem is ArtStyleListItem)
                && isSameItem(listItem)
                && selected == listItem.selected
    }

    override val type: Int get() = TYPE

    companion object {
        /**
         * Every instance reports this type.
         */
        const val TYPE = 0
    }
}
