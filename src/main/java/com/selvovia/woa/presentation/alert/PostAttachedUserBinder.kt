/*
 * Binds the rows of the attached-user list. It inflates the row layout, fills in the name and a
 * circle-cropped avatar loaded with Glide, and pushes the row's user into a relay when the row is
 * tapped. Subscribers to the relay handle the click.
 */
package com.selvovia.woa.presentation.alert

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.PostAttachedUser
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class PostAttachedUserBinder(
	type: Int,
	private val clickRelay: Relay<PostAttachedUser>
) : ListItemBinder<PostAttachedUserListItem, PostAttachedUserViewHolder>(type) {
	override fun bindView(item: PostAttachedUserListItem, holder: PostAttachedUserViewHolder) {
		holder.tvName.text = item.user.name
		// Glide is scoped to the row view, and loading into the same ImageView replaces any
		// earlier request, so a recycled row does not show a stale avatar.
		Glide
			.with(holder.itemView)
			.load(item.user.imageUrl)
			.apply(RequestOptions.circleCropTransform())
			.into(holder.imgAvatar)

		// The listener is reset on every bind, so a recycled row reports the user it currently
		// shows.
		holder.itemView.setOnClickListener {
			clickRelay.accept(item.user)
		}
	}

	/**
	 * Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
	 */
	override fun createViewHolder(parent: ViewGroup): PostAttachedUserViewHolder {
		val view = LayoutInflater
			.from(parent.context)
			.inflate(R.layout.list_item_post_attached_user, parent, false)
		return PostAttachedUserViewHolder(view)
	}
}
