/*
 * Inflates the generic empty-state row and binds an image loaded with Glide, plus a title and body
 * passed through formatHtml, all from the item's content. The same item class also feeds
 * AwardWinnersEmptySignBinder, which uses a different layout.
 */
package com.selvovia.woa.presentation.base.recyclerview.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.listitems.CustomContentEmptyStateListItem
import com.selvovia.woa.presentation.base.recyclerview.viewholders.CustomContentEmptyStateViewHolder
import com.selvovia.woa.util.extensions.formatHtml

class CustomContentEmptyStateBinder(type: Int) :
    ListItemBinder<CustomContentEmptyStateListItem, CustomContentEmptyStateViewHolder>(type) {

    override fun createViewHolder(parent: ViewGroup): CustomContentEmptyStateViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_empty_state, parent, false)
        return CustomContentEmptyStateViewHolder(view)
    }

    override fun bindView(
        item: CustomContentEmptyStateListItem,
        holder: CustomContentEmptyStateViewHolder
    ) {
        // Glide is scoped to the row's view, and loading into the same ImageView replaces any
        // request still pending from the item this holder showed before.
        Glide.with(holder.itemView).load(item.content.imageUrl).into(holder.imgEmptyState)
        holder.txtEmptyStateTitle.text = item.content.titleHtml?.formatHtml()
        holder.txtEmptyStateContent.text = item.content.contentHtml.formatHtml()
    }
}
