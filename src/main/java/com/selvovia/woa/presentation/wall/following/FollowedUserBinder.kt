/*
 * Fills a followed-user row with a circle-cropped avatar and the user's full name. It turns the
 * unfollow and view buttons into relay events that carry that user's id. Rows are inflated from
 * list_item_followed_user without attaching them to the parent.
 */
package com.selvovia.woa.presentation.wall.following

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class FollowedUserBinder(
        type: Int,
        private val unfollowClicksRelay: Relay<Long>,
        private val viewClicksRelay: Relay<Long>
) : ListItemBinder<FollowedUserListItem, FollowedUserViewHolder>(type) {

    override fun bindView(item: FollowedUserListItem, holder: FollowedUserViewHolder) {
        Glide.with(holder.itemView)
                .load(item.user.imageUrl())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.imgAvatar)

        holder.txtUserName.text = item.user.fullName()
        // Listeners are replaced on every bind, so a recycled holder emits the id of the user it
        // now shows, not the user it showed before.
        holder.btnUnfollow.setOnClickListener { unfollowClicksRelay.accept(item.user.id) }

        holder.btnView.setOnClickListener { viewClicksRelay.accept(item.user.id) }
    }

    override fun createViewHolder(parent: ViewGroup): FollowedUserViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_followed_user, parent, false)
                .let { FollowedUserViewHolder(it) }
    }
}
