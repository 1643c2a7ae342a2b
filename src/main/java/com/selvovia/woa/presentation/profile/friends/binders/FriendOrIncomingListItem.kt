/*
 * A list item with view type 0 that wraps a friendship shown as a friend or an incoming request.
 * The list's diffing identifies it by friendee id and compares its contents by friendship status.
 */
package com.selvovia.woa.presentation.profile.friends.binders

import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

/**
 * List item for friendship.
 *
 * Represents a friend or an incoming request.
 */
class FriendOrIncomingListItem(
    friendship: Friendship
) : FriendshipListItem(friendship) {

    companion object {
        const val TYPE = 0
    }

    override val type: Int
        get() = TYPE

    /**
     * This matches any FriendshipListItem, not just this class, when the friendee ids are equal.
     * Two items whose friendees are both null also match, because null == null.
     */
    override fun isSameItem(listItem: ListItem): Boolean {
        return if (listItem is FriendshipListItem) {
            friendship.friendee?.id == listItem.friendship.friendee?.id
        } else false
    }

    /**
     * Only the status is compared, so changes to name, progress or points alone are not reported
     * as changed contents.
     */
    override fun isSameContents(listItem: ListItem): Boolean {
        return if (listItem is FriendshipListItem) {
            friendship.status == listItem.friendship.status
        } else false
    }

}
