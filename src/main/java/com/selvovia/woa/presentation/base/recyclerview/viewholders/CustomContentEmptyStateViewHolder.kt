/*
 * Holds the image, title and content views of the custom-content empty-state row; the non-null
 * fields make a missing view id fail when the holder is created.
 */
package com.selvovia.woa.presentation.base.recyclerview.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R

class CustomContentEmptyStateViewHolder(view: View) : ListItemViewHolder(view) {
    val imgEmptyState: ImageView = view.findViewById(R.id.imgEmptyState)
    val txtEmptyStateTitle: TextView = view.findViewById(R.id.txtEmptyStateTitle)
    val txtEmptyStateContent: TextView = view.findViewById(R.id.txtEmptyStateContent)
}
