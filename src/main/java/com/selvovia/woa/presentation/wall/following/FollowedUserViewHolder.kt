/*
 * Holds the avatar, name, unfollow and view widgets of one followed-user row. Each widget is
 * looked up once by id when the holder is built, so binding code can reuse it.
 */
package com.selvovia.woa.presentation.wall.following

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class FollowedUserViewHolder(view: View) : ListItemViewHolder(view) {
    val imgAvatar: ImageView = view.findViewById(R.id.imgAvatar)
    val txtUserName: TextView = view.findViewById(R.id.txtUserName)
    val btnUnfollow: TextView = view.findViewById(R.id.btnUnfollow)
    val btnView: TextView = view.findViewById(R.id.btnView)
}
