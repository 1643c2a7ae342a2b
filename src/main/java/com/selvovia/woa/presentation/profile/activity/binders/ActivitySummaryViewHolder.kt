/*
 * Holds the summary row's text and close views, looked up once when the holder is built so binding
 * does not search the layout again; a missing ID throws at construction.
 */
package com.selvovia.woa.presentation.profile.activity.binders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class ActivitySummaryViewHolder(view: View): ListItemViewHolder(view) {
    val txtTotalPoints: TextView = view.findViewById(R.id.txtTotalPoints)
    val txtGoalPoints: TextView = view.findViewById(R.id.txtGoalPoints)
    val btnClose: ImageView = view.findViewById(R.id.btnClose)
}
