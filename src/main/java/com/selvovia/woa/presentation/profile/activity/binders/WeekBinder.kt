/*
 * Inflates the week header row and writes its label by formatting the week_number string with the
 * item's week number; the row has no click handling.
 */
package com.selvovia.woa.presentation.profile.activity.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder

class WeekBinder(
        type: Int
) : ListItemBinder<WeekListItem, WeekViewHolder>(type) {

    override fun bindView(item: WeekListItem, holder: WeekViewHolder) {
        // The resource text is used as the format pattern, so it must hold one integer placeholder
        // for weekNumber.
        holder.txtWeekNumber.text = String.format(holder.itemView.context.getString(R.string.week_number), item.weekNumber)
    }

    override fun createViewHolder(parent: ViewGroup): WeekViewHolder {
        val layoutId = R.layout.list_item_activity_week
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        return WeekViewHolder(view)
    }

}
