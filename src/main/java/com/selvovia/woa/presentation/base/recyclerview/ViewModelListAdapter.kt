/*
 * Uses the same binder-routed approach for a fully loaded list, where every position has an item
 * and there is no placeholder type. A holder is unsubscribed both when it is recycled and when it
 * is detached from the window, and it is bound again on reattach so that a row scrolled back into
 * view is live again.
 */
package com.selvovia.woa.presentation.base.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

open class ViewModelListAdapter : ListAdapter<ListItem, ListItemViewHolder>(ViewModelDiffCallback()) {

    private val binders = mutableMapOf<Int, ListItemBinder<ListItem, ListItemViewHolder>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
        // A type with no registered binder fails here, while the row is being created, not while
        // it is bound.
        return binders[viewType]?.createViewHolder(parent)
            ?: throw RuntimeException("Item View Type not supported: %d".format(viewType))
    }

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        getItem(position).apply {
            binders[type]?.bindView(this, holder)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    fun <T : ListItemBinder<in M, VH>, M : ListItem, VH : ListItemViewHolder>
        registerBinder(binder: T) {
        @Suppress("UNCHECKED_CAST")
        binders[binder.type] = binder as ListItemBinder<ListItem, ListItemViewHolder>
    }

    override fun onViewRecycled(holder: ListItemViewHolder) {
        holder.unsubscribe()
        super.onViewRecycled(holder)
    }

    override fun onViewDetachedFromWindow(holder: ListItemViewHolder) {
        holder.unsubscribe()
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewAttachedToWindow(holder: ListItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is -1 when the holder no longer maps to an item, for example after its
        // item was removed; the range check then skips rebinding and also rejects a stale index at
        // or past itemCount.
        val position = holder.adapterPosition
        if (position in 0 until itemCount) {
            // onBindViewHolder has usually bound this holder already before it attaches, so the
            // holder is unsubscribed before this second bind.
            holder.unsubscribe()
            getItem(position).apply { binders[type]?.bindView(this, holder) }
        }
    }

    private class ViewModelDiffCallback<M : ListItem> : DiffUtil.ItemCallback<M>() {
        override fun areItemsTheSame(oldItem: M, newItem: M): Boolean {
            return oldItem.isSameItem(newItem)
        }

        override fun areContentsTheSame(oldItem: M, newItem: M): Boolean {
            return oldItem.isSameContents(newItem)
        }
    }
}
