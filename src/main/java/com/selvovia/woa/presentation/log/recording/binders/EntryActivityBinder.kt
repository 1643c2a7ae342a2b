/*
 * Fills an activity row with the activity's name, category, points and a feelings icon, and
 * reports row clicks by sending the row's EntryActivity to activityClickRelay.
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.data.entries.EntryActivity
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

/**
 * Binds an EntryActivityListItem to the recycler view
 */
class EntryActivityBinder(type: Int,
                          private val activityClickRelay: Relay<EntryActivity>)
    : ListItemBinder<EntryActivityListItem, EntryActivityViewHolder>(type) {

    override fun bindView(item: EntryActivityListItem, holder: EntryActivityViewHolder) {
        holder.txtTitle.text = item.entryActivity.activity.name
        holder.txtType.text = item.entryActivity.activity.category
        holder.txtPoints.text = item.activityPoints.toString()
        // Gives screen readers the count with its plural word, chosen by quantity: 5 points are
        // read as "5" followed by the plural form for 5.
        holder.txtPoints.contentDescription = String.format("%d %s", item.activityPoints,
                holder.itemView.context.resources.getQuantityString(R.plurals.points, item.activityPoints))

        item.entryActivity.feels?.let {
            holder.imgFeels.visibility = View.VISIBLE
            // Feels values -1, 0 and 1 map to the sad, neutral and happy icons. Any other value
            // passes resource 0, which leaves the view visible but without an image.
            holder.imgFeels.setImageResource(
                    when(it) {
                    -1 -> R.drawable.ic_feels_sad
                    0 -> R.drawable.ic_feels_neutral
                    1 -> R.drawable.ic_feels_happy
                    else -> 0
                }
            )

        } ?: run {
            // A null feels value hides the icon with GONE, so it takes no space in the row.
            holder.imgFeels.visibility = View.GONE
        }

        holder.imgFeels.isSelected = true

        // The listener is replaced on every bind, so a recycled row reports the item it shows now
        // and not an earlier one.
        holder.itemView.setOnClickListener {
            activityClickRelay.accept(item.entryActivity)
        }
    }

    override fun createViewHolder(parent: ViewGroup): EntryActivityViewHolder {
        return EntryActivityViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_entry_activity, parent, false)
        )
    }


}
