/*
 * Holds a list row view and looks up its library ImageView once, when the holder is created.
 */
package com.selvovia.woa.presentation.selector

import android.view.View
import android.widget.ImageView

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class LibraryImageViewHolder(view: View) : ListItemViewHolder(view) {
    val imgImage: ImageView = view.findViewById(R.id.imgLibraryImage)
}
