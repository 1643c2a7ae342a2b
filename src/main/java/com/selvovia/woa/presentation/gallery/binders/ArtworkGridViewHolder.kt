/*
 * Holds an artwork grid cell and looks up its imgWork ImageView once, when constructed.
 */
package com.selvovia.woa.presentation.gallery.binders

import android.view.View
import android.widget.ImageView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class ArtworkGridViewHolder(view: View) : ListItemViewHolder(view) {
  val imgWork: ImageView = view.findViewById(R.id.imgWork)
}
