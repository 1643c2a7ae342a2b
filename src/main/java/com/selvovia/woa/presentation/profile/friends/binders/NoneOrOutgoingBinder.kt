/*
 * Binds rows for users with no relationship, a declined request or an outgoing request. The name
 * falls back to the invite email, and the avatar falls back to a default drawable. NONE and
 * DECLINED rows hide the sent date and options icon, and a tap emits to friendshipClickSubject.
 * Every other status shows the date or a resent label, and a tap emits to
 * requestOptionsClickSubject instead.
 */
package com.selvovia.woa.presentation.profile.friends.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.format
import io.reactivex.subjects.PublishSubject

/**
 * Binds none and outgoing friendship list items.
 */
class NoneOrOutgoingBinder(
    type: Int,
    private val friendshipClickSubject: PublishSubject<Friendship>,
    private val requestOptionsClickSubject: PublishSubject<Friendship>
) : ListItemBinder<NoneOrOutgoingListItem, NoneOrOutgoingViewHolder>(type) {

    override fun bindView(item: NoneOrOutgoingListItem, holder: NoneOrOutgoingViewHolder) {
        // If the friendee, its profile or its full name is null, the friendship's email is shown
        // instead.
        holder.txtUserName.text = item.friendship.friendee?.profile?.fullName
                ?: item.friendship.friendEmail
        item.friendship.friendee?.profile?.image?.url?.let {
            Glide.with(holder.itemView.context)
                .load(it)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.imgUserAvatar)
        } ?: run {
            // The pending Glide request is cleared before the default icon is set, so an image
            // still loading for a previous item can't land in this recycled view.
            Glide.with(holder.itemView.context).clear(holder.imgUserAvatar)
            holder.imgUserAvatar.setImageResource(R.drawable.ic_user_default)
        }

        // Both visibility branches are set explicitly, since a holder can move between a
        // NONE/DECLINED row and an outgoing row.
        if (item.friendship.status() == Friendship.Status.NONE || item.friendship.status() == Friendship.Status.DECLINED) {
            holder.txtSentDate.visibility = View.GONE
            holder.imgOptions.visibility = View.GONE

            holder.itemView.setOnClickListener { friendshipClickSubject.onNext(item.friendship) }
        } else {
            holder.txtSentDate.visibility = View.VISIBLE
            holder.imgOptions.visibility = View.VISIBLE

            // A resent item shows the short resent text. Otherwise updatedAt is formatted by the
            // format extension with pattern "MMM d" and inserted into the outgoing_request_date
            // string.
            holder.txtSentDate.text = when {
                item.resent -> holder.itemView.context.getString(R.string.invite_resent_short)
                else -> String.format(holder.itemView.context.resources.getString(R.string.outgoing_request_date), item.friendship.updatedAt.format("MMM d"))
            }

            holder.itemView.setOnClickListener { requestOptionsClickSubject.onNext(item.friendship) }
        }
    }

    override fun createViewHolder(parent: ViewGroup): NoneOrOutgoingViewHolder {
        return NoneOrOutgoingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_friendship_none_or_outgoing, parent, false))
    }
}
