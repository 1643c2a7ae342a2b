/*
 * Inflates a fixed spacer layout for spacer items, which carry no data, so the row needs no
 * binding once it is created.
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class EntrySpacerBinder (type: Int) : ListItemBinder<EntrySpacerListItem, ListItemViewHolder>(type) {

    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder {
        return ListItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_entry_spacer, parent, false)
        )
    }

    /**
     * There is nothing to bind, since the layout alone decides how the spacer looks.
     */
    override fun bindView(item: EntrySpacerListItem, holder: ListItemViewHolder) {
        // nothing
    }
}
