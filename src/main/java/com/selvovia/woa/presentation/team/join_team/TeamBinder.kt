/*
 * Binds one team row in the join-team list: it shows the team name and leader, fills up to four
 * avatar slots with members (leader first), then shows one action state and routes button and
 * avatar clicks into the relays passed in. Each bind starts by hiding every state view, because
 * holders are recycled. Then exactly one of the state methods turns on the views for its case.
 * Click listeners are set on every bind so they capture the current item rather than one bound
 * earlier.
 */
package com.selvovia.woa.presentation.team.join_team

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.TooltipCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.format
import com.jakewharton.rxrelay2.Relay

class TeamBinder(
    type: Int,
    private val optionsClickRelay: Relay<TeamListItem>,
    private val sendRequestClickRelay: Relay<TeamListItem>,
    private val respondToInviteClickRelay: Relay<Pair<TeamListItem, Boolean>>, // true = accept
    internal val teamMemberClickRelay: Relay<User>
) : ListItemBinder<TeamListItem, TeamViewHolder>(type) {
    override fun bindView(item: TeamListItem, holder: TeamViewHolder) {
        // Each state method below only makes views visible, so hiding them all here first stops a
        // recycled holder from keeping buttons from the row it showed before.
        clearState(holder)

        holder.txtTeamName.text = item.team.name

        // With no member flagged as leader, the leader text is set to null and the label shows
        // empty.
        val leader = item.team.teamMembers.firstOrNull { it.isLeader }
        holder.txtTeamLeader.text = leader?.user?.fullName()

        // Sorting by the Boolean descending puts leaders (true) before everyone else; the sort is
        // stable, so the other members keep their original order.
        val members = item.team.teamMembers.sortedByDescending { it.isLeader }
        // There are exactly four slots: with six members, members 5 and 6 get no avatar; with two,
        // slots 3 and 4 take the else branch.
        holder.teamMemberImages.forEachIndexed { index, imageView ->
            val teamMember = members.getOrNull(index)
            if (teamMember != null) {
                Glide.with(imageView).load(teamMember.user.imageUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView)
                imageView.contentDescription = teamMember.user.fullName()
                imageView.setOnClickListener { teamMemberClickRelay.accept(teamMember.user) }
                TooltipCompat.setTooltipText(imageView, teamMember.user.fullName())
            } else {
                // Image, click listener, description and tooltip are all reset so an empty slot in
                // a recycled row keeps nothing from an earlier member.
                imageView.setImageResource(0)
                imageView.setOnClickListener(null)
                imageView.contentDescription = null
                TooltipCompat.setTooltipText(imageView, null)
            }
        }

        when {
            // Order matters: a full team shows only the full label, even when a request or invite
            // also exists; a request takes precedence over an invite.
            item.team.isFull -> {
                teamFullState(holder)
            }
            item.team.request != null -> {
                requestSentState(item, holder)
            }
            item.team.invite != null -> {
                inviteReceivedState(holder)
            }
            else -> {
                defaultState(holder)
            }
        }

        // Listeners are attached whatever the state; buttons hidden with GONE take no clicks.
        holder.btnOptions.setOnClickListener {
            optionsClickRelay.accept(item)
        }

        holder.btnSendRequest.setOnClickListener {
            sendRequestClickRelay.accept(item)
        }

        holder.btnAcceptInvite.setOnClickListener {
            respondToInviteClickRelay.accept(item to true)
        }

        holder.btnDeclineInvite.setOnClickListener {
            respondToInviteClickRelay.accept(item to false)
        }
    }

    override fun createViewHolder(parent: ViewGroup): TeamViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = LayoutInflater.from (parent.context).inflate(
            R.layout.list_item_team,
            parent,
            false
        )
        return TeamViewHolder(view)
    }

    private fun clearState(holder: TeamViewHolder) {
        holder.btnSendRequest.visibility = View.GONE
        holder.btnAcceptInvite.visibility = View.GONE
        holder.btnDeclineInvite.visibility = View.GONE
        holder.btnOptions.visibility = View.GONE
        holder.txtInviteSent.visibility = View.GONE
        holder.txtTeamFull.visibility = View.GONE
    }

    private fun teamFullState(holder: TeamViewHolder) {
        holder.txtTeamFull.visibility = View.VISIBLE
    }

    private fun requestSentState(item: TeamListItem, holder: TeamViewHolder) {
        // A resent item shows the short resent text; otherwise the request's update date,
        // formatted like "Mar 5", is put into the outgoing-request string.
        holder.txtInviteSent.text = if (item.resent) {
            holder.itemView.context.getString(R.string.invite_resent_short)
        } else {
            String.format(
                holder.itemView.context.getString(R.string.outgoing_request_date),
                item.team.request?.updatedAt?.format("MMM d")
            )
        }
        holder.txtInviteSent.visibility = View.VISIBLE
        // The options button appears only in this state, so only a sent request can be acted on
        // through it.
        holder.btnOptions.visibility = View.VISIBLE
    }

    private fun inviteReceivedState(holder: TeamViewHolder) {
        holder.btnAcceptInvite.visibility = View.VISIBLE
        holder.btnDeclineInvite.visibility = View.VISIBLE
    }

    private fun defaultState(holder: TeamViewHolder) {
        holder.btnSendRequest.visibility = View.VISIBLE
    }

}
