/*
 * Wraps a Resource for the recycler list under view type 0. Items count as the same when both are
 * ResourceListItems with equal ids.
 */
package com.selvovia.woa.presentation.resources

import com.selvovia.woa.data.resources.Resource
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class ResourceListItem(val resource: Resource): ListItem {

    override fun isSameItem(listItem: ListItem): Boolean {
        return listItem as? ResourceListItem != null
                && resource.id() == listItem.resource.id()
    }

    /**
     * Always true, so a matched item is never reported as having changed contents.
     */
    override fun isSameContents(listItem: ListItem): Boolean {
        return true
    }

    override val type: Int get() {
        return TYPE
    }

    companion object {
        const val TYPE = 0
    }
}
