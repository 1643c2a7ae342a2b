/*
 * Looks up each view of a post header by id once, when the holder is created. Beside the image,
 * counts and action buttons that the gallery row also has, it holds a close button, user name,
 * location, description and a details card.
 */
package com.selvovia.woa.presentation.gallery.binders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class GalleryPostHeaderViewHolder(view: View) : ListItemViewHolder(view) {

    val btnClose: ImageView = view.findViewById(R.id.btnClose)
    val imgWork: ImageView = view.findViewById(R.id.imgWork)
    val imgFrame: ImageView = view.findViewById(R.id.imgFrame)
    val imgOriginal: ImageView = view.findViewById(R.id.imgOriginal)
    val txtUserName: TextView = view.findViewById(R.id.txtUserName)
    val txtTitle: TextView = view.findViewById(R.id.txtTitle)
    val txtLocation: TextView = view.findViewById(R.id.txtLocation)
    val txtDescription: TextView = view.findViewById(R.id.txtDescription)
    val btnFavorite: ImageView = view.findViewById(R.id.btnFavorite)
    val btnLikeCount: TextView = view.findViewById(R.id.btnLikeCount)
    val btnComment: ImageView = view.findViewById(R.id.btnComment)
    val txtCommentCount: TextView = view.findViewById(R.id.txtCommentCount)
    val btnOptions: ImageView = view.findViewById(R.id.btnOptions)
    val btnPeek: ImageView = view.findViewById(R.id.btnPeek)
    /**
     * Looked up as a LinearLayout but exposed only as a ViewGroup, so callers cannot depend on the
     * layout type.
     */
    val lytDetailsCard: ViewGroup = view.findViewById<LinearLayout>(R.id.lytDetailsCard)
}
