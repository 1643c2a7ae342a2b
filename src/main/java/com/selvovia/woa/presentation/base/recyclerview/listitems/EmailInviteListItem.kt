/*
 * Describes the single email-invite row: any two such rows are the same item, so the row is
 * rebound only when the email text changes.
 */
package com.selvovia.woa.presentation.base.recyclerview.listitems

class EmailInviteListItem(val email: CharSequence) : ListItem {

    companion object {
        const val TYPE = 10
    }

    override fun isSameItem(listItem: ListItem): Boolean {
        return listItem is EmailInviteListItem
    }

    override fun isSameContents(listItem: ListItem): Boolean {
        return listItem is EmailInviteListItem && email == listItem.email
    }

    override val type get() = TYPE
}
