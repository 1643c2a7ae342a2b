/*
 * Renders the single clear-all row of a recycler list: the view is inflated from
 * list_item_clear_all, and a tap anywhere on the row pushes Unit into the relay the owner passed
 * in, which is subscribed to elsewhere.
 */
package com.selvovia.woa.presentation.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder
import com.jakewharton.rxrelay2.Relay

class ClearAllBinder(type: Int, private val clearClicksRelay: Relay<Unit>) :
	ListItemBinder<ClearAllListItem, ListItemViewHolder>(type) {

	override fun bindView(item: ClearAllListItem, holder: ListItemViewHolder) {
		holder.itemView.setOnClickListener { clearClicksRelay.accept(Unit) }
	}

	override fun createViewHolder(parent: ViewGroup): ListItemViewHolder {
		val view = LayoutInflater.from(parent.context)
				.inflate(R.layout.list_item_clear_all, parent, false)
		return ListItemViewHolder(view)
	}
}
