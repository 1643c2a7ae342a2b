/*
 * Caches the views of a team invite row once, when the holder is built. TeamInviteBinder fills
 * them and toggles between the status layout and the incoming-request layout. Each property is
 * non-null, so an id missing from the inflated layout fails at construction.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class TeamInviteViewHolder(view: View) : ListItemViewHolder(view) {

  val imgAvatar: ImageView = view.findViewById<ImageView>(R.id.imgAvatar)
  val txtName: TextView = view.findViewById<TextView>(R.id.txtName)
  val txtNameIncoming: TextView = view.findViewById<TextView>(R.id.txtNameIncoming)
  /**
   * The accept and decline properties are bound to the layout ids btnAccept and btnDecline, which
   * differ from the property names.
   */
  val btnAcceptRequest: TextView = view.findViewById<TextView>(R.id.btnAccept)
  val btnDeclineRequest: TextView = view.findViewById<TextView>(R.id.btnDecline)
  val btnOptions: ImageView = view.findViewById<ImageView>(R.id.btnOptions)
  val txtInviteSent: TextView = view.findViewById<TextView>(R.id.txtInviteSent)
  /**
   * Both layouts are found as ConstraintLayout but exposed only as ViewGroup. The binder changes
   * nothing on them except their visibility.
   */
  val lytIncomingRequest: ViewGroup = view.findViewById<ConstraintLayout>(R.id.lytIncomingRequest)
  val lytStatus: ViewGroup = view.findViewById<ConstraintLayout>(R.id.lytStatus)
}
