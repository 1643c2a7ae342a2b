/*
 * Holds the avatar and name views of one attached-user row, looked up once at creation so binding
 * does not repeat findViewById.
 */
package com.selvovia.woa.presentation.alert

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class PostAttachedUserViewHolder(view: View) : ListItemViewHolder(view) {
	val imgAvatar: ImageView = view.findViewById(R.id.imgUserAvatar)
	val tvName: TextView = view.findViewById(R.id.tvUserName)
}
