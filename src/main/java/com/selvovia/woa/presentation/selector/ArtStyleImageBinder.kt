/*
 * Renders one art-style row in a list and reports taps on it. Each bind writes the style's name,
 * switches the name between bold and regular fonts by the item's selected flag, and marks the
 * image and the row as selected. It then loads the style's before image with Glide using a
 * cross-fade. A tap pushes the bound ArtStyle into the relay passed in at construction, so
 * whatever subscribes to that relay receives the click.
 */
package com.selvovia.woa.presentation.selector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.selector.ArtStyle
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class ArtStyleImageBinder(type: Int, private val clickRelay: Relay<ArtStyle>) :
        ListItemBinder<ArtStyleListItem, ArtStyleViewHolder>(type) {

    override fun bindView(item: ArtStyleListItem, holder: ArtStyleViewHolder) {
        holder.tvName.text = item.artStyle.name
        // The typeface is set on every bind because a recycled holder still carries the font from
        // the item it showed before.
        holder.tvName.typeface = ResourcesCompat.getFont(holder.itemView.context,
                if (item.selected) R.font.source_sans_pro_bold else R.font.source_sans_pro_regular)
        holder.imgImage.isSelected = item.selected
        holder.itemView.isSelected = item.selected

        Glide.with(holder.itemView)
                .load(item.artStyle.beforeImage.url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgImage)

        // The listener is replaced on each bind, so a recycled row reports the style it currently
        // shows rather than an earlier one.
        holder.itemView.setOnClickListener {
            clickRelay.accept(item.artStyle)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ArtStyleViewHolder {
        // attachToRoot is false because the list attaches the row itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.list_item_art_style, parent, false)
                .let { ArtStyleViewHolder(it) }
    }

}
