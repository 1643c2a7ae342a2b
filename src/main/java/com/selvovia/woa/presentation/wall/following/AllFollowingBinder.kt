/*
 * Binds the single "all following" row, whose only action is a view button. Pressing it pushes
 * Unit into the shared relay, which tells the listener the button was pressed without any item
 * data.
 */
package com.selvovia.woa.presentation.wall.following

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class AllFollowingBinder(
        type: Int,
        private val viewClicksRelay: Relay<Unit>
) : ListItemBinder<AllFollowingListItem, AllFollowingViewHolder>(type) {

    override fun bindView(item: AllFollowingListItem, holder: AllFollowingViewHolder) {
        // The item is unused because the row carries no data.
        holder.btnView.setOnClickListener { viewClicksRelay.accept(Unit) }
    }

    override fun createViewHolder(parent: ViewGroup): AllFollowingViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_all_following, parent, false)
                .let { AllFollowingViewHolder(it) }
    }
}
