/*
 * Holds the views of the friend or incoming-request row. They are looked up once when the holder
 * is created, so FriendOrIncomingBinder can set them directly on every bind. Accept and Decline
 * are typed as TextView and only get click listeners on request rows.
 */
package com.selvovia.woa.presentation.profile.friends.binders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class FriendOrIncomingViewHolder(view: View) : ListItemViewHolder(view) {

    val imgUserAvatar: ImageView = view.findViewById(R.id.imgUserAvatar)
    val txtUserName: TextView = view.findViewById(R.id.txtUserName)
    val txtWoaProgress: TextView = view.findViewById(R.id.txtWoaProgress)
    val txtWoaComplete: TextView = view.findViewById(R.id.txtWoaComplete)
    val txtTotalPoints: TextView = view.findViewById(R.id.txtTotalPoints)
    val btnDecline: TextView = view.findViewById(R.id.btnDecline)
    val btnAccept: TextView = view.findViewById(R.id.btnAccept)
}
