/*
 * Looks up the row's image and name views once, when the holder is created, so binds can reuse
 * them.
 */
package com.selvovia.woa.presentation.selector

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder
import com.selvovia.woa.presentation.views.ForegroundImageView

class ArtStyleViewHolder(view: View) : ListItemViewHolder(view) {
    /**
     * Found as a ForegroundImageView but exposed only as a plain ImageView.
     */
    val imgImage: ImageView = view.findViewById<ForegroundImageView>(R.id.imgArtStyle)
    val tvName: TextView = view.findViewById(R.id.tvStyleName)
}
