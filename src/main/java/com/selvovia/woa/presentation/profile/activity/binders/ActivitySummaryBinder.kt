/*
 * Builds and fills the summary row of the activity list: createViewHolder inflates the row layout,
 * and bindView writes the total and goal points into it and forwards close taps to the relay
 * passed in.
 */
package com.selvovia.woa.presentation.profile.activity.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class ActivitySummaryBinder(
        type: Int,
        private val closeClicksRelay: Relay<Unit>
) : ListItemBinder<ActivitySummaryListItem, ActivitySummaryViewHolder>(type) {

    override fun bindView(item: ActivitySummaryListItem, holder: ActivitySummaryViewHolder) {
        // getQuantityString picks the singular or plural form of the points word for the count,
        // and capitalize raises its first letter before the number is put in front.
        holder.txtTotalPoints.text = String.format("%d %s", item.totalPoints, holder.itemView.context.resources.getQuantityString(R.plurals.points, item.totalPoints).capitalize())
        holder.txtGoalPoints.text = holder.itemView.context.getString(R.string.program_goal, item.goalPoints, holder.itemView.context.resources.getQuantityString(R.plurals.points, item.goalPoints).capitalize())

        // Each tap emits Unit; whoever subscribes to the relay decides what closing does.
        holder.btnClose.setOnClickListener { closeClicksRelay.accept(Unit) }
    }

    override fun createViewHolder(parent: ViewGroup): ActivitySummaryViewHolder {
        val layoutId = R.layout.list_item_activity_summary
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        return ActivitySummaryViewHolder(view)
    }

}
