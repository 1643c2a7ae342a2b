/*
 * Caches this row's views at construction. The avatar field is looked up by the id imgAvatar,
 * unlike the friend row's imgUserAvatar. The binder shows imgOptions only for outgoing requests.
 */
package com.selvovia.woa.presentation.profile.friends.binders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class NoneOrOutgoingViewHolder(view: View) : ListItemViewHolder(view) {

    val imgUserAvatar: ImageView = view.findViewById(R.id.imgAvatar)
    val txtUserName: TextView = view.findViewById(R.id.txtUserName)
    val txtSentDate: TextView = view.findViewById(R.id.txtSentDate)
    val imgOptions: ImageView = view.findViewById(R.id.imgOptions)
}
