/*
 * Inflates and fills team member rows. Each row shows a circle-cropped avatar and the member's
 * name. When the member has a contribution, it also shows a points text built for the
 * competition's scoring type; otherwise every points view is hidden. The points text goes to both
 * txtPoints and txtPointsMax, so whichever of the two is visible shows the same string. Tapping
 * the row passes the team member to the relay given to the binder.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.promotion.Competition.ScoringType
import com.selvovia.woa.data.user.Profileable
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

/**
 * Binds team member items to the view in the view holder
 */
class TeamMemberBinder(
    viewType: Int,
    private val userDetailsClicksRelay: Relay<Profileable>
) : ListItemBinder<TeamMemberListItem, TeamMemberViewHolder>(viewType) {

    /**
     * Inflating with the parent but without attaching it gives the row the parent's layout params
     * and leaves adding the view to the RecyclerView.
     */
    override fun createViewHolder(parent: ViewGroup): TeamMemberViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_team_member, parent, false)

        return TeamMemberViewHolder(view)
    }

    override fun bindView(item: TeamMemberListItem, holder: TeamMemberViewHolder) {
        Glide.with(holder.itemView)
            .load(item.teamMember.imageUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(holder.imgAvatar)

        holder.txtName.text = item.teamMember.name

        // Both branches set the visibility of every points view, so a recycled holder never keeps
        // the previous member's points state.
        if (item.teamMember.hasContribution()) {
            showContributingTeamMember(item, holder)
        } else {
            showPendingTeamMember(holder)
        }

        // The listener is replaced on every bind and captures the current item, so a recycled row
        // reports the member it now shows.
        holder.itemView.setOnClickListener { userDetailsClicksRelay.accept(item.teamMember) }
    }

    private fun showContributingTeamMember(item: TeamMemberListItem, holder: TeamMemberViewHolder) {
        holder.txtPointsLabel.visibility = VISIBLE
        // At max contribution txtPoints becomes INVISIBLE rather than GONE, so it keeps its space
        // in the row while txtPointsMax is shown instead.
        holder.txtPoints.visibility = if (item.teamMember.hasMaxContribution()) INVISIBLE else VISIBLE
        holder.txtPointsMax.visibility = if (item.teamMember.hasMaxContribution()) VISIBLE else GONE

        // The when covers both scoring types. LIMITED formats contributed and maxContribution, for
        // example 3 and 5, into both the text and the accessibility description. CUMULATIVE
        // formats only contributed.
        val (textString, contentDescription) = when (item.scoringType) {
            ScoringType.LIMITED -> Pair(
                holder.itemView.context.getString(R.string.team_member_contribution_limited).format(
                    item.teamMember.contributed,
                    item.teamMember.maxContribution
                ),
                holder.itemView.context.getString(R.string.description_team_member_contribution_limited).format(
                    item.teamMember.contributed,
                    item.teamMember.maxContribution
                )
            )
            ScoringType.CUMULATIVE -> Pair(
                holder.itemView.context.getString(R.string.team_member_contribution_cumulative).format(
                    item.teamMember.contributed
                ),
                holder.itemView.context.getString(R.string.description_team_member_contribution_cumulative).format(
                    item.teamMember.contributed
                )
            )
        }

        // The same text and description go to both views, so switching which one is visible needs
        // no re-formatting.
        holder.txtPoints.text = textString
        holder.txtPointsMax.text = textString
        holder.txtPoints.contentDescription = contentDescription
        holder.txtPointsMax.contentDescription = contentDescription
    }

    private fun showPendingTeamMember(holder: TeamMemberViewHolder) {
        holder.txtPoints.visibility = GONE
        holder.txtPointsMax.visibility = GONE
        holder.txtPointsLabel.visibility = GONE
    }
}
