/*
 * Fills user search rows with the user's avatar and name, then chooses one status state: on a
 * team, invite sent, request received, or none. clearState runs first because the state methods
 * set only some of the views. Each clickable view posts to its own relay: the avatar passes the
 * user, options and accept or decline wrap the invite or request in a TeamInvite, and send invite
 * passes the whole list item.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import android.view.LayoutInflater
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

/**
 * Binds a user item to the view in the user view holder
 */
class UserBinder(
    viewType: Int,
    private val optionsClickRelay: Relay<TeamInvite>,
    private val respondToRequestClickRelay: Relay<Pair<TeamInvite, Boolean>>, // Boolean is accepted or not
    private val sendInviteClickRelay: Relay<UserListItem>,
    private val userDetailsClickRelay: Relay<Profileable>
) : ListItemBinder<UserListItem, UserViewHolder>(viewType) {

    override fun createViewHolder(parent: ViewGroup): UserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_team_user_search, parent, false)
        return UserViewHolder(view)
    }

    override fun bindView(item: UserListItem, holder: UserViewHolder) {
        // This must run before the state methods: requestReceivedState hides lytStatusOrSendInvite
        // and no other state shows it again, so a recycled row would otherwise stay stuck in
        // request layout.
        clearState(holder)
        Glide.with(holder.itemView)
            .load(item.user.imageUrl())
            .apply(RequestOptions.circleCropTransform())
            .into(holder.imgAvatar)

        holder.txtName.text = item.user.fullName()
        // The name is written to both the normal layout and the incoming-request layout, because
        // either one may be shown.
        holder.txtNameIncoming.text = item.user.fullName()

        // The order of the checks sets priority. For example, a user with both a teamId and an
        // invite gets the on-team state, and the invite is ignored.
        if (item.user.teamId != null) {
            onTeamState(holder)
        } else if (item.user.invite != null) {
            inviteSentState(item, holder)
        } else if (item.user.request != null) {
            requestReceivedState(holder)
        } else {
            defaultState(holder)
        }

        holder.imgAvatar.setOnClickListener { userDetailsClickRelay.accept(item.user) }
        holder.btnOptions.setOnClickListener {
            // Options, accept and decline do nothing when the user has no invite or request,
            // because the let blocks are then skipped.
            item.user.invite?.let { invite -> optionsClickRelay.accept(TeamInvite(invite)) }
        }
        holder.btnAcceptRequest.setOnClickListener {
            item.user.request?.let { request ->
                respondToRequestClickRelay.accept(Pair(TeamInvite(request), true))
            }
        }
        holder.btnDeclineRequest.setOnClickListener {
            item.user.request?.let { request ->
                respondToRequestClickRelay.accept(Pair(TeamInvite(request), false))
            }
        }
        holder.btnSendInvite.setOnClickListener { sendInviteClickRelay.accept(item) }
    }

    private fun inviteSentState(
        item: UserListItem,
        holder: UserViewHolder
    ) {
        // A resent invite shows the short resent text. Otherwise the invite_sent string is
        // formatted with the invite's updatedAt date in the "MMM d" pattern.
        holder.txtInviteSent.text = if (item.resent) {
            holder.itemView.context.getString(R.string.invite_resent_short)
        } else {
            holder.itemView.context.getString(R.string.invite_sent)
                .format(item.user.invite?.updatedAt?.format("MMM d"))
        }
        holder.txtInviteSent.setVisibleOrGone(true)
        holder.txtOnTeam.setVisibleOrGone(false)
        holder.btnSendInvite.setVisibleOrGone(false)
        holder.btnOptions.setVisibleOrGone(true)
    }

    private fun requestReceivedState(holder: UserViewHolder) {
        // Swaps the status or send-invite area for the incoming-request layout, which holds the
        // accept and decline buttons.
        holder.lytIncomingRequest.setVisibleOrGone(true)
        holder.lytStatusOrSendInvite.setVisibleOrGone(false)
    }

    private fun onTeamState(holder: UserViewHolder) {
        holder.btnSendInvite.setVisibleOrGone(false)
        holder.txtInviteSent.setVisibleOrGone(false)
        holder.txtOnTeam.setVisibleOrGone(true)
    }

    private fun defaultState(holder: UserViewHolder) {
        holder.btnSendInvite.setVisibleOrGone(true)
        holder.txtInviteSent.setVisibleOrGone(false)
        holder.txtOnTeam.setVisibleOrGone(false)
    }

    private fun clearState(holder: UserViewHolder) {
        holder.lytIncomingRequest.setVisibleOrGone(false)
        holder.lytStatusOrSendInvite.setVisibleOrGone(true)
    }
}
