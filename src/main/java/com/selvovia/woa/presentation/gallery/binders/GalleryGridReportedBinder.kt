/*
 * Binds reported-post items to grid cells inflated from grid_item_gallery_reported. The view-art
 * button is shown only for posts the user owns or has flagged, and a tap on it sends the post to
 * the details relay.
 */
package com.selvovia.woa.presentation.gallery.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.jakewharton.rxrelay2.Relay

class GalleryGridReportedBinder(
    type: Int,
    private val showDetailsClickRelay: Relay<Pair<Post, Boolean>>
) : ListItemBinder<GalleryReportedPostListItem, GalleryGridReportedViewHolder>(type) {

    override fun bindView(item: GalleryReportedPostListItem, holder: GalleryGridReportedViewHolder) {
        // Recomputed on every bind because holders are reused for other items.
        holder.btnViewArt.setVisibleOrGone(item.isOwned || item.isFlaggedByMe)

        holder.btnViewArt.setOnClickListener {
            showDetailsClickRelay.accept(item.post to false)
        }
    }

    override fun createViewHolder(parent: ViewGroup): GalleryGridReportedViewHolder {
        return GalleryGridReportedViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.grid_item_gallery_reported, parent, false)
        )
    }
}
