/*
 * Builds and fills rows for users already tagged on a post. createViewHolder inflates
 * list_item_post_tag, and bindView sets only the user's full name and a click listener.
 */
package com.selvovia.woa.presentation.wall.compose

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class TaggedUserBinder(type: Int, private val clickRelay: Relay<User>) :
    ListItemBinder<TaggedUserListItem, TaggedUserViewHolder>(type) {

    override fun bindView(item: TaggedUserListItem, holder: TaggedUserViewHolder) {
        holder.tvName.text = item.user.fullName()
        // Set again on each bind so that a recycled row sends the user it now displays to
        // clickRelay.
        holder.itemView.setOnClickListener { clickRelay.accept(item.user) }
    }

    override fun createViewHolder(parent: ViewGroup): TaggedUserViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_post_tag, parent, false)
        return TaggedUserViewHolder(view)
    }
}
