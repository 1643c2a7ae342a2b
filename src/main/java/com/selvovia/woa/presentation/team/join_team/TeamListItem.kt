/*
 * Wraps a remote team and a resent flag as a list row. isSameItem matches rows by team id;
 * isSameContents compares only the fields below, so a row is redrawn only when one of them
 * changes.
 */
package com.selvovia.woa.presentation.team.join_team

import com.selvovia.woa.data.teams.remote.RemoteTeam
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class TeamListItem(
    val team: RemoteTeam,
    val resent: Boolean = false
): ListItem {
    override val type: Int
        get() = TYPE

    override fun isSameItem(listItem: ListItem): Boolean {
        return (listItem as? TeamListItem)?.let {
            // This return exits isSameItem itself, not just the let block; anything that is not a
            // TeamListItem gives false.
            return team.id == it.team.id
        } ?: false
    }

    override fun isSameContents(listItem: ListItem): Boolean {
        return (listItem as? TeamListItem)?.let {
            return team.name == it.team.name
                    && team.motto == it.team.motto
                    && team.memberCount == it.team.memberCount
                    && team.invite == it.team.invite
                    && team.request == it.team.request
                    && team.image.url == it.team.image.url
                    && resent == it.resent
        } ?: false
    }

    companion object {
        /**
         * The binder is built with a view type, and rows are matched to it through this value.
         */
        const val TYPE = 0
    }
}
