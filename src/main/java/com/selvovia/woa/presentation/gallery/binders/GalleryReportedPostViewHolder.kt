/*
 * Keeps the row's details button, looked up once per inflated view so binding avoids repeated
 * findViewById calls.
 */
package com.selvovia.woa.presentation.gallery.binders

import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class GalleryReportedPostViewHolder(view: View) : ListItemViewHolder(view) {
	val btnAction: TextView = view.findViewById(R.id.btnViewDetails)
}
