/*
 * Holds the name view of a tagged user row, found by id once when the holder is built.
 */
package com.selvovia.woa.presentation.wall.compose

import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class TaggedUserViewHolder(view: View) : ListItemViewHolder(view) {
    val tvName: TextView = view.findViewById(R.id.tvName)
}
