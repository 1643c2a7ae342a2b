/*
 * Looks up the five child views of a team member row once, when the holder is created, so each
 * bind sets them directly without searching the layout again.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

/**
 * Binds the layout of team member items to an object
 */
class TeamMemberViewHolder(view: View) : ListItemViewHolder(view) {
    val imgAvatar: ImageView = view.findViewById(R.id.imgAvatar)
    val txtName: TextView = view.findViewById(R.id.txtName)
    val txtPoints: TextView = view.findViewById(R.id.txtPoints)
    /**
     * Shown in place of txtPoints when the member has reached the max contribution, and always
     * given the same text.
     */
    val txtPointsMax: TextView = view.findViewById(R.id.txtPointsMax)
    val txtPointsLabel: TextView = view.findViewById(R.id.txtPointsLabel)
}
