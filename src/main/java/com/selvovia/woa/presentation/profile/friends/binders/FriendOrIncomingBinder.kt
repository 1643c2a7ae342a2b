/*
 * Binds one list row for either an accepted friend or an incoming friend request. Every bind fills
 * the friendee's name, work progress, completed works, total points and circle-cropped avatar,
 * then switches which constraint group is visible. A FRIEND status shows the friend group, and any
 * other status is treated as an incoming request. Taps are forwarded as the row's Friendship into
 * the injected subjects: the whole row goes to friendshipClickSubject, and on request rows Accept
 * and Decline go to their own subjects. createViewHolder inflates the shared row layout.
 */
package com.selvovia.woa.presentation.profile.friends.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import io.reactivex.subjects.PublishSubject

/**
 * Binds incoming and friend list items.
 */
class FriendOrIncomingBinder(
    type: Int,
    private val friendshipClickSubject: PublishSubject<Friendship>,
    private val acceptRequestSubject: PublishSubject<Friendship>,
    private val declineRequestSubject: PublishSubject<Friendship>
) : ListItemBinder<FriendOrIncomingListItem, FriendOrIncomingViewHolder>(type) {

    override fun bindView(item: FriendOrIncomingListItem, holder: FriendOrIncomingViewHolder) {
        with(holder.itemView.context) {
            // The listener is replaced on every bind, so a recycled holder emits the friendship it
            // currently shows, not the one it showed before.
            holder.itemView.setOnClickListener { friendshipClickSubject.onNext(item.friendship) }

            holder.txtUserName.text = item.friendship.friendee?.profile?.fullName
            // The format string is read through the holder's context, which is the receiver of the
            // enclosing with block.
            holder.txtWoaProgress.text = String.format(getString(R.string.woa_progress_value_format), item.friendship.friendee?.currentWorkProgress)
            holder.txtWoaComplete.text = item.friendship.friendee?.totalWorksCompleted.toString()
            holder.txtTotalPoints.text = item.friendship.friendee?.totalPoints.toString()

            with(holder) {
                Glide.with(itemView.context)
                    .load(item.friendship.friendee?.profile?.image?.url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imgUserAvatar)
            }

            // Only FRIEND selects the friend layout, and every other status value falls through to
            // bindIncoming.
            when (item.friendship.status()){
                Friendship.Status.FRIEND -> bindFriend(holder)
                else -> bindIncoming(item, holder)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): FriendOrIncomingViewHolder {
        return FriendOrIncomingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_friend_or_incoming, parent, false))
    }

    private fun bindFriend(holder: FriendOrIncomingViewHolder) {
        // Both groups are set on each bind because a holder can be recycled between friend and
        // request rows.
        holder.itemView.findViewById<Group>(R.id.groupFriend).visibility = View.VISIBLE
        holder.itemView.findViewById<Group>(R.id.groupRequest).visibility = View.GONE
    }

    private fun bindIncoming(item : FriendOrIncomingListItem, holder: FriendOrIncomingViewHolder) {
        holder.itemView.findViewById<Group>(R.id.groupRequest).visibility = View.VISIBLE
        // Here groupFriend is made INVISIBLE, so it keeps its layout space, while bindFriend hides
        // groupRequest with GONE.
        holder.itemView.findViewById<Group>(R.id.groupFriend).visibility = View.INVISIBLE

        // Each lambda captures this bind's item, so Accept and Decline always emit the friendship
        // of the row they belong to.
        holder.btnAccept.setOnClickListener { acceptRequestSubject.onNext(item.friendship) }
        holder.btnDecline.setOnClickListener { declineRequestSubject.onNext(item.friendship) }
    }

}
