/*
 * Binds post list items to artwork grid cells: the cell image shows the post's final work image
 * through Glide, and a tap sends the post to the shared details relay.
 */
package com.selvovia.woa.presentation.gallery.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.resources.PostListItem
import com.jakewharton.rxrelay2.Relay

class GalleryGridBinder(
    type: Int,
    private val showDetailsSubject: Relay<Pair<Post, Boolean>>
) : ListItemBinder<PostListItem, ArtworkGridViewHolder>(type) {

    override fun bindView(item: PostListItem, holder: ArtworkGridViewHolder) {
        // Load the final image of the post's work.
        Glide.with(holder.itemView)
            .load(item.post.work?.finalImage)
            .into(holder.imgWork)
        holder.itemView.contentDescription = holder.itemView.context.getString(R.string.description_view_art)

        holder.imgWork.setOnClickListener {
            // The Boolean is always false for grid taps; its meaning is left to the relay's
            // subscribers.
            showDetailsSubject.accept(item.post to false)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ArtworkGridViewHolder {
        // Passing false for attachToRoot lets the RecyclerView attach the view itself, and the
        // parent supplies only the layout params.
        return ArtworkGridViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.grid_item_artwork, parent, false)
        )
    }
}
