/*
 * Pairs a team member with the competition's scoring type for the team list. Diffing treats two
 * items as the same row when their member ids match, and as unchanged when both contributed and
 * maxContribution match.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import com.selvovia.woa.data.promotion.Competition.ScoringType
import com.selvovia.woa.data.teams.TeamMember
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

/**
 * Matches a team member to a ListItem
 */
class TeamMemberListItem(
    val teamMember: TeamMember,
    val scoringType: ScoringType
) : ListItem {
    override val type: Int get() = TYPE

    override fun isSameItem(listItem: ListItem): Boolean {
        return listItem is TeamMemberListItem && this.teamMember.id == listItem.teamMember.id
    }

    /**
     * Only the two point fields are compared; name, image and scoringType are not part of the
     * contents check.
     */
    override fun isSameContents(listItem: ListItem): Boolean {
        return listItem is TeamMemberListItem &&
                this.teamMember.contributed == listItem.teamMember.contributed &&
                this.teamMember.maxContribution == listItem.teamMember.maxContribution
    }

    companion object {
        const val TYPE = 4
    }
}
