/*
 * Holds the invite row's text view, looked up once when the holder is built, so EmailInviteBinder
 * can set its clickable text.
 */
package com.selvovia.woa.presentation.base.recyclerview.listitems

import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class EmailInviteViewHolder(view: View) : ListItemViewHolder(view) {
    val txtInviteUser: TextView = view.findViewById(R.id.txtInviteByEmail)
}
