/*
 * Keeps references to the wall post row's child views, each looked up once by id when the holder
 * is created, so binding doesn't search the view tree again. Every view except btnPeek is declared
 * non-null, so a layout missing one of those ids fails while the holder is being constructed.
 */
package com.selvovia.woa.presentation.wall.all

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class WallPostViewHolder(view: View) : ListItemViewHolder(view) {
    val imgAvatar: ImageView = itemView.findViewById(R.id.imgAvatar)
    val imgAttached: ImageView = itemView.findViewById(R.id.imgAttached)
    val tvUserName: TextView = itemView.findViewById(R.id.tvUserName)
    val btnFollow: TextView = itemView.findViewById(R.id.btnFollow)
    val tvUserLocation: TextView = itemView.findViewById(R.id.tvUserLocation)
    val tvContent: TextView = itemView.findViewById(R.id.tvContent)
    val tvTags: TextView = itemView.findViewById(R.id.tvTags)
    val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    val btnLikeCount: TextView = itemView.findViewById(R.id.btnLikeCount)
    val tvCommentCount: TextView = itemView.findViewById(R.id.tvCommentCount)
    val btnLike: ImageView = itemView.findViewById(R.id.btnLike)
    val btnComment: ImageView = itemView.findViewById(R.id.btnComment)
    val btnOptions: ImageView = itemView.findViewById(R.id.btnOptions)
    val lytResource: ViewGroup = itemView.findViewById(R.id.lytResource)
    val tvResourceName: TextView = itemView.findViewById(R.id.tvResourceTitle)
    val tvResourceContent: TextView = itemView.findViewById(R.id.tvResourceContent)
    val imgResourceImage: ImageView = itemView.findViewById(R.id.imgResource)
    /**
     * Nullable so the holder also works with row layouts that have no peek button; code that binds
     * it must handle null.
     */
    val btnPeek: TextView? = itemView.findViewById(R.id.btnPeek)
}
