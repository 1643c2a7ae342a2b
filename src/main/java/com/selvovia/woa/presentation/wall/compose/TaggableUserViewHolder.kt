/*
 * Holds the avatar, name and checkbox views of a taggable user row. Each view is looked up by id
 * once, when the holder is built, so later binds reuse them.
 */
package com.selvovia.woa.presentation.wall.compose

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class TaggableUserViewHolder(view: View) : ListItemViewHolder(view) {
    val imgAvatar: ImageView = view.findViewById(R.id.imgUserAvatar)
    val tvName: TextView = view.findViewById(R.id.tvUserName)
    val chkSelected: CheckBox = view.findViewById(R.id.checkboxSelected)
}
