/*
 * Pairs a view-type id with creating and binding rows: adapters key binders by type, call
 * createViewHolder once per new row and call bindView for each item of that type.
 */
package com.selvovia.woa.presentation.base.recyclerview.binders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

abstract class ListItemBinder<M : ListItem, VH : RecyclerView.ViewHolder>(val type: Int) {
    abstract fun bindView(item: M, holder: VH)
    abstract fun createViewHolder(parent: ViewGroup): VH
}
