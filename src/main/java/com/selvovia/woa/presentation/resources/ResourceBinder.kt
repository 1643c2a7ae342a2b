/*
 * Fills one resource row per list item and turns row taps into resource ids on a shared
 * PublishSubject. createViewHolder inflates the row layout, and bindView loads the image with
 * Glide and renders the title and content through formatHtml.
 */
package com.selvovia.woa.presentation.resources

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.formatHtml

import io.reactivex.subjects.PublishSubject

class ResourceBinder(
    type: Int,
    private val clicksSubject: PublishSubject<Long>)
    : ListItemBinder<ResourceListItem, ResourceViewHolder>(type) {

    override fun bindView(item: ResourceListItem, holder: ResourceViewHolder) {
        Glide.with(holder.itemView).load(item.resource.image()).into(holder.img)
        holder.txtTitle.text = item.resource.title().formatHtml(true)
        holder.txtContent.text = item.resource.content().formatHtml(true)
        // The listener is set again on every bind, so a recycled row emits the id of the item it
        // now shows, not the one it showed before.
        holder.itemView.setOnClickListener { clicksSubject.onNext(item.resource.id()) }
    }

    override fun createViewHolder(parent: ViewGroup): ResourceViewHolder {
        return ResourceViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_resource, parent, false)
        )
    }
}
