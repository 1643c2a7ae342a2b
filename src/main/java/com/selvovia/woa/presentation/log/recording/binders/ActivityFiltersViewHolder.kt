/*
 * Finds both filter chips and the how-it-works text view once, from the inflated row, so that
 * ActivityFiltersBinder can set their checked state, text and listeners on every bind.
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.view.View
import android.widget.TextView
import com.google.android.material.chip.Chip
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class ActivityFiltersViewHolder(view: View) : ListItemViewHolder(view) {
    val chipAll = view.findViewById<Chip>(R.id.chipAll)
    val chipBookmarked = view.findViewById<Chip>(R.id.chipBookmarked)
    val btnHowItWorks = view.findViewById<TextView>(R.id.btnHowItWorks)
}
