/*
 * Binds a team's name, motto, award count and weekly activity into one list row, and forwards
 * email, instructions and edit taps to relays the caller supplies. bindView first sets the shared
 * text and the accessibility description. It then picks one of two layouts: the activity card when
 * an activity exists and has work, or the no-work panel in every other case. The active path can
 * append points to the description built earlier, so that description must already be set before
 * the setup call. Images load through Glide into the row's image views.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.visibleOrGone
import com.jakewharton.rxrelay2.Relay

class TeamActivityBinder(
    type: Int,
    private val emailClicksRelay: Relay<Unit>,
    private val instructionsClicksRelay: Relay<Unit>,
    private val editClicksRelay: Relay<Unit>
) : ListItemBinder<TeamActivityListItem, TeamActivityViewHolder>(type) {

    override fun bindView(item: TeamActivityListItem, holder: TeamActivityViewHolder) {
        holder.run {
            txtTeamName.text = item.team.name
            txtTeamMotto.text = item.team.motto
            // The award text is formatted with the count only when it is above zero. At zero the
            // text is null and the view is hidden below.
            txtAwards.text = (if (item.team.awardsWon > 0) itemView.context.getString(R.string.award_winner_count).format(item.team.awardsWon) else null)

            // Here we combine some elements to provide an overall meaningful description and one that is
            // easy to read.
            itemView.contentDescription = "${txtTeamName.text}. ${txtAwards.text}. ${txtTeamMotto.text}."

            txtTeamMotto.visibleOrGone = item.team.motto.isNotEmpty()
            txtAwards.visibleOrGone = item.team.awardsWon > 0

            // A null activity and an activity without work both lead to the inactive layout.
            item.activity?.let {
                if (it.hasWork) {
                    setupForActiveWeek(item, holder)
                } else {
                    setupForInactiveWeek(item, holder)
                }
            } ?: setupForInactiveWeek(item, holder)

            btnEmail.setOnClickListener { emailClicksRelay.accept(Unit) }
            btnInstructions.setOnClickListener { instructionsClicksRelay.accept(Unit) }
            btnEdit.setOnClickListener { editClicksRelay.accept(Unit) }
        }

    }

    override fun createViewHolder(parent: ViewGroup): TeamActivityViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_team_activity, parent, false)
            .let(::TeamActivityViewHolder)

    /**
     * Only reached when activity is non-null and has work. It shows the card, loads the art and
     * ribbon images, and shows either the ribbon or the points text depending on isWinner.
     */
    private fun setupForActiveWeek(listItem: TeamActivityListItem, holder: TeamActivityViewHolder) {
        holder.run {
            // Card/points
            lytCard.visibility = View.VISIBLE
            lytNoWork.visibility = View.GONE

            // Images
            Glide.with(itemView)
                .load(listItem.activity?.image)
                .into(imgArt)

            Glide.with(itemView)
                .load(listItem.ribbonImage)
                .into(imgRibbon)

            // Points
            txtPointsCount.text = String.format(
                holder.itemView.context.getString(R.string.char_count),
                listItem.activity?.totalPoints,
                listItem.activity?.totalPointsPossible
            )
            // The ribbon shows only for a winner and the points only for a non-winner.
            imgRibbon.visibleOrGone = listItem.activity?.isWinner == true
            txtPointsCount.visibleOrGone = listItem.activity?.isWinner == false

            listItem.activity?.let {
                // Winners get no points suffix in the description, matching the hidden points
                // text.
                if (!it.isWinner) {
                    // Append the team's points to the description read by the screen reader.
                    holder.itemView.contentDescription =
                        String.format(
                            "%s. %s",
                            itemView.contentDescription,
                            String.format(holder.itemView.context.getString(R.string.description_team_points), it.totalPoints, it.totalPointsPossible)
                        )
                }
            }
        }
    }

    /**
     * Hides the card, ribbon and points, and clears the art so no image from an earlier bind
     * stays. It then fills the no-work panel from noWorkContent, where a missing field gives null
     * text.
     */
    private fun setupForInactiveWeek(listItem: TeamActivityListItem, holder: TeamActivityViewHolder) {
        holder.run {
            lytNoWork.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the card's layout space while it is hidden.
            lytCard.visibility = View.INVISIBLE

            imgRibbon.visibility = View.GONE
            txtPointsCount.visibility = View.INVISIBLE
            imgArt.setImageResource(0)

            Glide.with(itemView)
                .load(listItem.noWorkContent?.imageUrl)
                .into(imgNoWork)

            txtTitleNoWork.text = listItem.noWorkContent?.title
            // The HTML content passes through formatHtml before it is shown.
            txtContentNoWork.text = listItem.noWorkContent?.contentHtml?.formatHtml()
        }
    }
}
