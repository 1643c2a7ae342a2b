/*
 * Fills one art frame cell from an ArtFrameListItem and pushes taps into a shared relay. The
 * item's selected flag sets the selected state of both the image and the whole cell. An empty
 * frame shows a label instead of an image, and any other frame is loaded with Glide.
 */
package com.selvovia.woa.presentation.studio.post

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.frame.ArtFrame
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.platform.dpToPx
import com.jakewharton.rxrelay2.Relay

class ArtFrameImageBinder(type: Int, private val clickRelay: Relay<ArtFrame>)
    : ListItemBinder<ArtFrameListItem, ArtStyleViewHolder>(type) {

    override fun createViewHolder(parent: ViewGroup): ArtStyleViewHolder {
        return ArtStyleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_art_frame, parent, false))
    }

    override fun bindView(item: ArtFrameListItem, holder: ArtStyleViewHolder) {
        holder.imgImage.isSelected = item.selected
        holder.itemView.isSelected = item.selected
        // An empty frame clears any image left from a recycled cell and uses the label's content
        // description, so accessibility still reads something.
        if (item.artFrame.isEmpty) {
            holder.tvEmptyLabel.setVisibleOrGone(true)
            holder.imgImage.setImageDrawable(null)
            holder.itemView.contentDescription = holder.tvEmptyLabel.contentDescription
        } else {
            holder.tvEmptyLabel.setVisibleOrGone(false)
            // A missing image URL is passed as an empty string, and the load is sized to a 200 by
            // 200 dp square.
            Glide.with(holder.itemView)
                    .load(item.artFrame.image?.url ?: "")
                    .override(dpToPx(200), dpToPx(200))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.imgImage)
            holder.itemView.contentDescription = item.artFrame.name
        }
        // The listener is set again on every bind so that a recycled cell reports the frame it now
        // shows, not its old one.
        holder.itemView.setOnClickListener {
            clickRelay.accept(item.artFrame)
        }
    }
}
