/*
 * Builds and fills rows for a selectable list of users. createViewHolder inflates
 * list_item_taggable_user into a TaggableUserViewHolder. bindView then writes the user's full
 * name, the item's selected flag and a circle-cropped avatar into that holder. Taps are pushed to
 * clickRelay rather than handled here.
 */
package com.selvovia.woa.presentation.wall.compose

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class TaggableUserBinder(type: Int, private val clickRelay: Relay<User>) :
    ListItemBinder<TaggableUserListItem, TaggableUserViewHolder>(type) {

    override fun bindView(item: TaggableUserListItem, holder: TaggableUserViewHolder) {
        holder.tvName.text = item.user.fullName()
        holder.chkSelected.isChecked = item.selected
        Glide.with(holder.itemView)
            .load(item.user.imageUrl())
            .apply(RequestOptions.circleCropTransform())
            .into(holder.imgAvatar)
        // The listener is set again on every bind so that a recycled row reports the user it shows
        // now. It only pushes that user to clickRelay and does not toggle chkSelected, so a new
        // checked state appears only when a new item is bound.
        holder.itemView.setOnClickListener { clickRelay.accept(item.user) }
    }

    override fun createViewHolder(parent: ViewGroup): TaggableUserViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_taggable_user, parent, false)
        return TaggableUserViewHolder(view)
    }
}
