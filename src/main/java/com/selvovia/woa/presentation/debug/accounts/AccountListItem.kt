/*
 * Wraps an account as a list row; rows are the same item when their accounts' auth values are
 * equal.
 */
package com.selvovia.woa.presentation.debug.accounts

import com.selvovia.woa.data.accounts.Account
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class AccountListItem(val account: Account) : ListItem {

    override val type = TYPE

    override fun isSameItem(listItem: ListItem) =
        (listItem as? AccountListItem)?.let { it.account.auth == account.auth } ?: false

    /**
     * Contents always count as unchanged.
     */
    override fun isSameContents(listItem: ListItem) = true

    companion object {
        const val TYPE = 0
    }
}
