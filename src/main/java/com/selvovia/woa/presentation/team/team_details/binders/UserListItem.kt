/*
 * Wraps a User and a resent flag as a list entry: identity is the user id, while content equality
 * compares team, invite and request fields, so a list differ can tell moved rows from changed
 * ones.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class UserListItem(
    val user: User,
    val resent: Boolean = false
) : ListItem {
    override fun isSameContents(listItem: ListItem): Boolean {
        // A non-UserListItem casts to null and yields false; other user fields, such as name, are
        // not compared.
        return with (listItem as? UserListItem) {
            this != null &&
            this.user.teamId == this@UserListItem.user.teamId &&
            this.user.invite?.id == this@UserListItem.user.invite?.id &&
            this.user.invite?.status == this@UserListItem.user.invite?.status &&
            this.user.request?.id == this@UserListItem.user.request?.id &&
            this.user.request?.status == this@UserListItem.user.request?.status &&
            this.resent == this@UserListItem.resent
        }
    }

    override fun isSameItem(listItem: ListItem): Boolean = (listItem as? UserListItem)?.user?.id == user.id

    override val type: Int get() = TYPE

    companion object {
        const val TYPE = 3
    }
}
