/*
 * Row model for a pending team: the team plus leader and search flags, with the rules the list
 * uses to diff rows.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import com.selvovia.woa.data.teams.Team
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class PendingTeamListItem(
    val team: Team,
    val isLeader: Boolean,
    val searchActive: Boolean
) : ListItem {

    companion object {
        const val TYPE = 6
    }

    override val type: Int get() = TYPE

    /**
     * Any two pending-team items count as the same row, so updates change its contents instead of
     * replacing it.
     */
    override fun isSameItem(listItem: ListItem): Boolean = listItem as? PendingTeamListItem != null

    /**
     * Only name, motto, member count and search state are compared, so a change in isLeader or
     * availableSpots alone reports equal contents.
     */
    override fun isSameContents(listItem: ListItem): Boolean =
        (listItem as? PendingTeamListItem)?.let { it ->
            team.name == it.team.name
                    && team.motto == it.team.motto
                    && team.memberCount == it.team.memberCount
                    && searchActive == it.searchActive
        } ?: false
}
