/*
 * Holds the week header's single text view, found once when the holder is constructed.
 */
package com.selvovia.woa.presentation.profile.activity.binders

import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class WeekViewHolder(view: View): ListItemViewHolder(view) {
    val txtWeekNumber: TextView = view.findViewById(R.id.txtWeekNumber)
}
