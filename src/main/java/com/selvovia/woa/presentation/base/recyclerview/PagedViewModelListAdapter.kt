/*
 * Shows a paged list of ListItem models in a RecyclerView by sending each item to a binder
 * registered under its type id. Positions whose item has not loaded yet report
 * PLACEHOLDER_VIEW_TYPE and get a row inflated from placeholderLayout, which is never bound.
 * Diffing between lists uses the items' own isSameItem and isSameContents, and a holder is
 * unsubscribed when it is recycled. Binders must be registered before rows of their type are
 * created, because a type with no binder makes view creation throw.
 */
package com.selvovia.woa.presentation.base.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

open class PagedViewModelListAdapter<LI : ListItem>(
    val placeholderLayout: Int
) :
    PagedListAdapter<LI, ListItemViewHolder>(
        ViewModelDiffCallback<LI>()
    ) {

    /**
     * Keyed by binder type, so a later registration with the same type replaces the earlier one.
     */
    private val binders: MutableMap<Int, ListItemBinder<LI, ListItemViewHolder>> =
        mutableMapOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder =
        if (viewType == PLACEHOLDER_VIEW_TYPE)
            createPlaceholderViewHolder(
                parent
            )
        else binders[viewType]?.createViewHolder(
            parent
        )
            ?: throw RuntimeException(
                String.format(
                    "Item View Type not supported: %d",
                    viewType
                )
            )

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        // A null item (a placeholder) or a type with no binder leaves the holder untouched.
        getItem(position)?.let {
            binders[it.type]?.bindView(
                it,
                holder
            )
        }
    }

    /**
     * getItem returns null for a position that has not loaded yet, so the row falls back to the
     * placeholder type; a binder registered under -99 would never create views, because that type
     * is checked first.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)?.type ?: PLACEHOLDER_VIEW_TYPE

    fun <T : ListItemBinder<in M, VH>, M : LI, VH : ListItemViewHolder> registerBinder(
        binder: T
    ) {
        // The cast drops M, so only items of type M may carry binder.type, or bindView receives
        // the wrong class at runtime.
        @Suppress("UNCHECKED_CAST")
        binders[binder.type] = binder as ListItemBinder<LI, ListItemViewHolder>
    }

    override fun onViewRecycled(holder: ListItemViewHolder) {
        super.onViewRecycled(holder)
        holder.unsubscribe()
    }


    private class PlaceholderViewHolder(view: View) :
        ListItemViewHolder(
            view
        )

    private class ViewModelDiffCallback<M : ListItem> : DiffUtil.ItemCallback<M>() {
        override fun areItemsTheSame(
            oldItem: M,
            newItem: M
        ): Boolean = oldItem.isSameItem(
            newItem
        )

        override fun areContentsTheSame(
            oldItem: M,
            newItem: M
        ): Boolean =
            oldItem.isSameContents(
                newItem
            )

    }

    private fun createPlaceholderViewHolder(parent: ViewGroup) : PlaceholderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                placeholderLayout,
                parent,
                false
            )
        return PlaceholderViewHolder(view)
    }
}

// View type used for positions whose item has not been loaded yet
const val PLACEHOLDER_VIEW_TYPE = -99
