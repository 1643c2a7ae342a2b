/*
 * Caches the quiz points row's TextView, found once at construction, for QuizPointsBinder to fill.
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class QuizPointsViewHolder(view: View) : ListItemViewHolder(view) {

    val txtTrivia: TextView = view.findViewById(R.id.txtTrivia)
}
