/*
 * Looks up the title, category, points and feelings views once, when the row is created, so that
 * EntryActivityBinder can fill them on each bind without searching the view tree again.
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class EntryActivityViewHolder(view: View)
    : ListItemViewHolder(view) {

    val txtType = view.findViewById<TextView>(R.id.txtActivityType)
    val txtTitle = view.findViewById<TextView>(R.id.txtActivityTitle)
    val imgFeels = view.findViewById<ImageView>(R.id.imgFeels)
    val txtPoints = view.findViewById<TextView>(R.id.txtPoints)
}
