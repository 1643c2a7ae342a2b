/*
 * Wraps a LibraryImage as a list item of TYPE 0. Two items count as the same item, and as having
 * the same contents, exactly when their image ids match.
 */
package com.selvovia.woa.presentation.selector

import com.selvovia.woa.data.selector.LibraryImage
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class LibraryImageListItem(
    val libraryImage: LibraryImage
) : ListItem {
    override val type get() = TYPE

    override fun isSameItem(listItem: ListItem) =
        listItem is LibraryImageListItem && libraryImage.id == listItem.libraryImage.id

    override fun isSameContents(listItem: ListItem) = isSameItem(listItem)

    companion object {
        const val TYPE = 0
    }
}
