/*
 * Renders a team invite row and turns taps on it into relay events. bindView first resets the
 * shared layouts, then sets the avatar and names. It then switches to the sent-invite or
 * incoming-request state according to the invite's type. Finally it rewires every click listener
 * to push the current invite onto the relays given to the constructor. createViewHolder inflates
 * the row layout that TeamInviteViewHolder reads its views from.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.teams.TeamInvite
import com.selvovia.woa.data.user.Profileable
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.jakewharton.rxrelay2.Relay

import kotlin.Pair

class TeamInviteBinder(
  type: Int,
  private val optionsClickRelay: Relay<TeamInvite>,
  private val respondToRequestClickRelay: Relay<Pair<TeamInvite, Boolean>>,
  private val userDetailsClickRelay: Relay<Profileable>
) : ListItemBinder<TeamInviteListItem, TeamInviteViewHolder>(type) {

  override fun bindView(item: TeamInviteListItem, holder: TeamInviteViewHolder) {
    // Holders are recycled, so the reset comes first. A row last bound as a request would
    // otherwise keep the incoming-request layout visible and the status layout hidden.
    clearState(holder)

    val imageUrl = item.invite.imageUrl

    // Without a URL any pending load is cleared and the avatar emptied, so a recycled row shows no
    // earlier image.
    if (imageUrl != null) {
      Glide.with(holder.itemView).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(holder.imgAvatar)
    } else {
      Glide.with(holder.itemView).clear(holder.imgAvatar)
      holder.imgAvatar.setImageDrawable(null)
    }

    // A null user name falls back to the email, in both the regular and the incoming name views.
    holder.txtName.text = item.invite.userName ?: item.invite.email
    holder.txtNameIncoming.text = item.invite.userName ?: item.invite.email

    // Types other than INVITE and REQUEST keep the cleared state: status layout shown,
    // incoming-request layout hidden.
    when (item.invite.type) {
      TeamInvite.Type.INVITE -> inviteSentState(item, holder)
      TeamInvite.Type.REQUEST -> requestReceivedState(holder)
      else -> {
      }
    }

    // Listeners are replaced on every bind so they capture this item's invite, not one a recycled
    // holder showed before. Accept and decline send the same invite, paired with true and false
    // respectively.
    holder.btnOptions.setOnClickListener { optionsClickRelay.accept(item.invite) }
    holder.btnAcceptRequest.setOnClickListener { respondToRequestClickRelay.accept(Pair(item.invite, true)) }
    holder.btnDeclineRequest.setOnClickListener { respondToRequestClickRelay.accept(Pair(item.invite, false)) }

    // Only invites with a user name open user details. Otherwise the listener is removed, so a
    // recycled avatar cannot fire for a previous row.
    if (item.invite.userName != null) {
      holder.imgAvatar.setOnClickListener { userDetailsClickRelay.accept(item.invite) }
    } else {
      holder.imgAvatar.setOnClickListener(null)
    }
  }

  override fun createViewHolder(parent: ViewGroup): TeamInviteViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.list_item_team_invite, parent, false)

    return TeamInviteViewHolder(view)
  }

  private fun inviteSentState(item: TeamInviteListItem, holder: TeamInviteViewHolder) {
    // A resent invite shows a fixed short string. Otherwise updatedAt is passed through the format
    // extension with the pattern MMM d and inserted into the invite_sent string.
    holder.txtInviteSent.text =
      if (item.resent) {
        holder.itemView.context.getString(R.string.invite_resent_short)
      } else {
        String.format(
          holder.itemView.context.getString(R.string.invite_sent),
          item.invite.updatedAt.format("MMM d")
        )
      }

    holder.txtInviteSent.setVisibleOrGone(true)
    holder.btnOptions.setVisibleOrGone(true)
  }

  /**
   * This is the reverse of clearState: the accept/decline layout replaces the status layout.
   */
  private fun requestReceivedState(holder: TeamInviteViewHolder) {
    holder.lytIncomingRequest.setVisibleOrGone(true)
    holder.lytStatus.setVisibleOrGone(false)
  }

  private fun clearState(holder: TeamInviteViewHolder) {
    holder.lytIncomingRequest.setVisibleOrGone(false)
    holder.lytStatus.setVisibleOrGone(true)
  }
}
