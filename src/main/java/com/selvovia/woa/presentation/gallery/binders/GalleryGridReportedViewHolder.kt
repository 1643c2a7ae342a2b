/*
 * View holder for reported grid cells that looks up the btnViewArt TextView once, when
 * constructed.
 */
package com.selvovia.woa.presentation.gallery.binders

import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class GalleryGridReportedViewHolder(view: View) : ListItemViewHolder(view) {
    val btnViewArt: TextView = view.findViewById(R.id.btnViewArt)
}
