/*
 * Binds reported-post gallery rows: createViewHolder inflates the reported-post layout into a
 * GalleryReportedPostViewHolder, and bindView shows its action button only when the user owns or
 * has flagged the post. Clicks push the post into a relay whose subscriber lives outside this
 * class.
 */
package com.selvovia.woa.presentation.gallery.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.jakewharton.rxrelay2.Relay

class GalleryReportedPostBinder(
        type: Int,
        private val showDetailsRelay: Relay<Pair<Post, Boolean>>
) : ListItemBinder<GalleryReportedPostListItem, GalleryReportedPostViewHolder>(type) {

    override fun bindView(item: GalleryReportedPostListItem, holder: GalleryReportedPostViewHolder) {
        holder.btnAction.setVisibleOrGone(item.isOwned || item.isFlaggedByMe)
        // The Boolean in the emitted pair is always false from this binder, and the listener is
        // replaced on every bind so a recycled row reports its current item.
        holder.btnAction.setOnClickListener { showDetailsRelay.accept(Pair(item.post, false)) }
    }

    override fun createViewHolder(parent: ViewGroup) =
            GalleryReportedPostViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_gallery_post_reported, parent, false))
}
