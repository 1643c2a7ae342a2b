/*
 * Binds library images into a recycler list. createViewHolder inflates the row layout, and
 * bindView loads the image with Glide, gives it a transition name and forwards taps through the
 * relay. Each tap pushes a payload that carries both the library image and its ImageView, so the
 * receiver gets the view that holds the transition name.
 */
package com.selvovia.woa.presentation.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class LibraryImageBinder(
    type: Int,
    private val clickRelay: Relay<ImageSelectorViewModel.ImageFocusPayload>
) : ListItemBinder<LibraryImageListItem, LibraryImageViewHolder>(type) {
    override fun bindView(item: LibraryImageListItem, holder: LibraryImageViewHolder) {
        // DATA caching keeps the downloaded source bytes on disk, and the cross-fade blends the
        // image in once it arrives.
        Glide
            .with(holder.itemView)
            .load(item.libraryImage.image.url)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.imgImage)

        // Uses the image id as the transition name, so each bound view is named after the image it
        // shows.
        holder.imgImage.transitionName = item.libraryImage.id.toString()

        // The listener is set again on every bind, so a recycled holder reports the item it
        // currently shows, not an earlier one.
        holder.itemView.setOnClickListener {
            clickRelay.accept(
                ImageSelectorViewModel.ImageFocusPayload(
                    item.libraryImage,
                    holder.imgImage
                )
            )
        }

        // Labels the click action as "select" for accessibility services
        holder.itemView.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View?,
                info: AccessibilityNodeInfo?
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                // Keeps the standard click action id and replaces only its spoken label; nothing
                // is added when host, its context or info is null.
                host?.context?.getString(R.string.action_select)?.let { label ->
                    info?.addAction(
                        AccessibilityNodeInfo.AccessibilityAction(
                            AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.id,
                            label
                        )
                    )
                }
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): LibraryImageViewHolder {
        return LibraryImageViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_library_image,
                parent,
                false
            )
        )
    }
}
