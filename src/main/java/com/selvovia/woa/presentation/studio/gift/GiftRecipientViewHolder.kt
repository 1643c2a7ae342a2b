/*
 * Holds the views of one gift recipient row, found once when the row is inflated so that binding
 * can reuse them. The check markers are typed as plain View, so callers can toggle them but cannot
 * set images through these fields.
 */
package com.selvovia.woa.presentation.studio.gift

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class GiftRecipientViewHolder(view: View) : ListItemViewHolder(view) {
    val imgAvatar: ImageView = view.findViewById(R.id.imgUserAvatar)
    val tvName: TextView = view.findViewById(R.id.tvUserName)
    val tvWoaProgress: TextView = view.findViewById(R.id.tvWoaProgress)
    val tvWoaProgressDesc: TextView = view.findViewById(R.id.tvWoaProgressDesc)
    val tvMessage: TextView = view.findViewById(R.id.tvMessage)
    val imgChecked: View = view.findViewById<ImageView>(R.id.imgChecked)
    val imgUnchecked: View = view.findViewById<ImageView>(R.id.imgUnchecked)
}
