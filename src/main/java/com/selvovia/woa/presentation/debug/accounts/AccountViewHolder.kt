/*
 * Keeps the account row's email TextView, found once at construction, so each bind only sets its
 * text.
 */
package com.selvovia.woa.presentation.debug.accounts

import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class AccountViewHolder(view: View) : ListItemViewHolder(view) {
    val tvEmail: TextView = view.findViewById(R.id.tvUserEmail)
}
