/*
 * Builds account rows: inflates the row layout, shows the account's email and sends the row's
 * account to the relay given at construction when the row is clicked.
 */
package com.selvovia.woa.presentation.debug.accounts

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.data.accounts.Account
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class AccountBinder(
    type: Int,
    private val accountClicksRelay: Relay<Account>
) : ListItemBinder<AccountListItem, AccountViewHolder>(type) {

    //region ListItemBinder methods
    override fun createViewHolder(parent: ViewGroup) =
        AccountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_account, parent, false))

    override fun bindView(item: AccountListItem, holder: AccountViewHolder) {
        holder.tvEmail.text = item.account.email

        // A new listener is set on every bind, so a recycled row reports the account it now shows.
        holder.itemView.setOnClickListener {
            accountClicksRelay.accept(item.account)
        }
    }
    //endregion
}
