/*
 * Holds the image and empty label of one art frame cell, found once per inflate so
 * ArtFrameImageBinder can bind them without further lookups.
 */
package com.selvovia.woa.presentation.studio.post

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder
import com.selvovia.woa.presentation.views.ForegroundImageView

class ArtStyleViewHolder(view: View) : ListItemViewHolder(view) {
    val imgImage: ImageView = view.findViewById<ForegroundImageView>(R.id.imgArtFrame)
    val tvEmptyLabel: TextView = view.findViewById<TextView>(R.id.tvEmptyLabel)
}
