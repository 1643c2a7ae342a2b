/*
 * Holds an inflated row and caches its view button, which is looked up by id once when the holder
 * is built.
 */
package com.selvovia.woa.presentation.wall.following

import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class AllFollowingViewHolder(view: View) : ListItemViewHolder(view) {
    val btnView: TextView = view.findViewById(R.id.btnView)
}
