/*
 * Holds the views of one user row, found once, so binding code can switch the avatar, name,
 * invite, accept/decline and status controls without repeated lookups; each !! makes construction
 * throw if the row layout lacks that id.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class UserViewHolder(view: View) : ListItemViewHolder(view) {
    val imgAvatar = view.findViewById<ImageView>(R.id.imgAvatar)!!
    val txtName = view.findViewById<TextView>(R.id.txtName)!!
    val txtNameIncoming = view.findViewById<TextView>(R.id.txtNameIncoming)!!
    val btnSendInvite = view.findViewById<TextView>(R.id.btnSendInvite)!!
    val btnAcceptRequest = view.findViewById<TextView>(R.id.btnAccept)!!
    val btnDeclineRequest = view.findViewById<TextView>(R.id.btnDecline)!!
    val btnOptions = view.findViewById<ImageView>(R.id.btnOptions)!!
    val txtInviteSent = view.findViewById<TextView>(R.id.txtInviteSent)!!
    val txtOnTeam = view.findViewById<TextView>(R.id.txtOnTeam)!!
    val lytIncomingRequest = view.findViewById<ViewGroup>(R.id.lytIncomingRequest)!!
    /**
     * The field name differs from its layout id, lytStatus.
     */
    val lytStatusOrSendInvite = view.findViewById<ViewGroup>(R.id.lytStatus)!!
}
