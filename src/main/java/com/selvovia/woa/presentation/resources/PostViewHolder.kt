/*
 * Holds the row's views, each looked up once from the inflated layout when the holder is built, so
 * PostBinder can set text, visibility and listeners on every bind without searching the view tree
 * again.
 */
package com.selvovia.woa.presentation.resources

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class PostViewHolder(view: View) : ListItemViewHolder(view) {

    val imgAvatar: ImageView = view.findViewById(R.id.imgAvatar)
    val txtUserName: TextView = view.findViewById(R.id.txtUserName)
    val txtContent: TextView = view.findViewById(R.id.txtContent)
    val txtTime: TextView = view.findViewById(R.id.txtTime)
    val btnLikeCount: TextView = view.findViewById(R.id.btnLikeCount)
    val btnLike: ImageView = view.findViewById(R.id.btnLike)
    val btnOptions: ImageView = view.findViewById(R.id.btnOptions)
}
