/*
 * Looks up each view of a team row once, when the holder is created, so TeamBinder can set text,
 * visibility and listeners on each bind without searching the layout again.
 */
package com.selvovia.woa.presentation.team.join_team

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class TeamViewHolder(view: View): ListItemViewHolder(view) {
    val txtTeamName = view.findViewById<TextView>(R.id.txtTeamName)
    val txtTeamLeader = view.findViewById<TextView>(R.id.txtTeamLeader)
    /**
     * The buttons are TextViews, not Buttons; the binder only sets their visibility and click
     * listeners.
     */
    val btnSendRequest = view.findViewById<TextView>(R.id.btnSendRequest)
    val btnAcceptInvite = view.findViewById<TextView>(R.id.btnAcceptInvite)
    val btnDeclineInvite = view.findViewById<TextView>(R.id.btnDeclineInvite)
    val btnOptions = view.findViewById<ImageView>(R.id.btnOptions)
    val txtInviteSent = view.findViewById<TextView>(R.id.txtInviteSent)
    val txtTeamFull = view.findViewById<TextView>(R.id.txtTeamFull)
    /**
     * This list order decides which slot each member gets: the binder fills the slots by index, so
     * the first slot holds the leader when there is one.
     */
    val teamMemberImages = listOf(
        view.findViewById<ImageView>(R.id.imgAvatarFirst),
        view.findViewById<ImageView>(R.id.imgAvatarSecond),
        view.findViewById<ImageView>(R.id.imgAvatarThird),
        view.findViewById<ImageView>(R.id.imgAvatarFourth),
    )
}
