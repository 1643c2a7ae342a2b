/*
 * Wraps one CustomContent as an empty-state list row: two such rows are the same item when their
 * content ids match, and any two such rows count as having equal contents.
 */
package com.selvovia.woa.presentation.base.recyclerview.listitems

import com.selvovia.woa.data.resources.CustomContent

class CustomContentEmptyStateListItem(val content: CustomContent) : ListItem {

    companion object {
        const val TYPE = 100
    }

    override fun isSameItem(listItem: ListItem): Boolean {
        return listItem is CustomContentEmptyStateListItem && content.id == listItem.content.id
    }

    override fun isSameContents(listItem: ListItem): Boolean {
        return listItem is CustomContentEmptyStateListItem
    }

    override val type get() = TYPE
}
