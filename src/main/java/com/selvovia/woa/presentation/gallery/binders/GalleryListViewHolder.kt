/*
 * Looks up each view of a gallery row by id once, when the holder is created. The binder can then
 * set them on every bind without searching the layout again.
 */
package com.selvovia.woa.presentation.gallery.binders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class GalleryListViewHolder(view: View) : ListItemViewHolder(view) {

    val imgWork: ImageView = view.findViewById(R.id.imgWork)
    val imgFrame: ImageView = view.findViewById(R.id.imgFrame)
    val imgOriginal: ImageView = view.findViewById(R.id.imgOriginal)
    val txtTitle: TextView = view.findViewById(R.id.txtTitle)
    val txtAuthor: TextView = view.findViewById(R.id.txtAuthor)
    val btnDetails: ImageView = view.findViewById(R.id.btnDetails)
    val btnFavorite: ImageView = view.findViewById(R.id.btnFavorite)
    /**
     * This is a TextView, not an image. It shows the like count and takes its own clicks.
     */
    val btnLikeCount: TextView = view.findViewById(R.id.btnLikeCount)
    val btnComment: ImageView = view.findViewById(R.id.btnComment)
    val txtCommentCount: TextView = view.findViewById(R.id.txtCommentCount)
    val btnPeek: ImageView = view.findViewById(R.id.btnPeek)
    val btnOptions: ImageView = view.findViewById(R.id.btnOptions)
}
