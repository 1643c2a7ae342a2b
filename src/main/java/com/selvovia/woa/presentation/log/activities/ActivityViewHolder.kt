/*
 * Holds references to the child views of one activity list row. Each view is looked up by id once,
 * when the holder is built, so later binding reuses them.
 */
package com.selvovia.woa.presentation.log.activities

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

/**
 * [ListItemViewHolder] for a [ActivityListItem].
 *
 * @param view - The root view of the list item.
 */
class ActivityViewHolder(view: View) : ListItemViewHolder(view) {
    /**
     * Each id must exist in the inflated row layout. A null lookup fails when it is assigned to
     * these non-null fields.
     */
    val imgActivity: ImageView = view.findViewById(R.id.imgActivity)
    val txtName: TextView = view.findViewById(R.id.txtActivityName)
    val txtContent: TextView = view.findViewById(R.id.txtActivityContent)
    val txtType: TextView = view.findViewById(R.id.txtActivityType)
    val txtTrivia: TextView = view.findViewById(R.id.txtTrivia)
    val txtLog: TextView = view.findViewById(R.id.txtLog)
    val imgBookmark: ImageView = view.findViewById(R.id.imgBookmark)
}
