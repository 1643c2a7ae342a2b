/*
 * A list item with view type 1 for a friendship with no relationship or an outgoing request. It
 * also carries a resent flag that changes the label the binder shows.
 */
package com.selvovia.woa.presentation.profile.friends.binders

import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

/**
 * List item for Friendship.
 *
 * Represents a request that has no relationship or is an outgoing request sent by the user.
 */
class NoneOrOutgoingListItem(friendship: Friendship, val resent: Boolean = false) : FriendshipListItem(friendship) {

    companion object {
        /**
         * This differs from FriendOrIncomingListItem.TYPE, which is 0, so the two row kinds are
         * told apart by type.
         */
        const val TYPE = 1
    }

    override val type: Int
        get() = TYPE

    /**
     * Identity applies only between NoneOrOutgoingListItems. If both have a friendee, their ids
     * decide. If either friendee is null, both emails must be non-null and equal, so two items
     * that lack an email are never the same item.
     */
    override fun isSameItem(listItem: ListItem): Boolean {
        return if (listItem is NoneOrOutgoingListItem){
            val friendshipFriendee = friendship.friendee
            val listItemFriendshipFriendee = listItem.friendship.friendee
            when {
                friendshipFriendee != null && listItemFriendshipFriendee != null -> {
                    friendshipFriendee.id == listItemFriendshipFriendee.id
                }
                else -> friendship.friendEmail != null &&
                        listItem.friendship.friendEmail != null &&
                        friendship.friendEmail == listItem.friendship.friendEmail
            }
        } else false
    }

    /**
     * Contents differ when the status, the updatedAt value or the resent flag changes, so toggling
     * resent rebinds the row and swaps the date text for the resent label.
     */
    override fun isSameContents(listItem: ListItem): Boolean {
        return if (listItem is NoneOrOutgoingListItem) {
            friendship.status == listItem.friendship.status &&
                    friendship.updatedAt == listItem.friendship.updatedAt &&
                    resent == listItem.resent
        } else false
    }

}
