/*
 * Holds the title, time and clear-button views of a notification row, looked up once when the
 * holder is built so that binding can reuse them.
 */
package com.selvovia.woa.presentation.notifications

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class NotificationViewHolder(view: View) : ListItemViewHolder(view) {
	val txtTitle: TextView = view.findViewById(R.id.txtTitle)
	val txtTime: TextView = view.findViewById(R.id.txtTime)
	val btnClear: ImageView = view.findViewById(R.id.btnClear)
}
