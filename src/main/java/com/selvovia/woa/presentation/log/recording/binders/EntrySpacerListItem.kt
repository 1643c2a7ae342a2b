package com.selvovia.woa.presentation.log.recording.binders

import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

/**
 * ListItem for a spacer in the recycler view. It carries no data.
 */
class EntrySpacerListItem : ListItem {
    override val type: Int
        get() = TYPE

    /**
     * Any two spacers count as the same item, since spacers carry no identity.
     */
    override fun isSameItem(listItem: ListItem): Boolean = listItem is EntrySpacerListItem

    // Always true because there is no data sent here.
    override fun isSameContents(listItem: ListItem): Boolean = true

    companion object {
        const val TYPE = 3
    }
}
