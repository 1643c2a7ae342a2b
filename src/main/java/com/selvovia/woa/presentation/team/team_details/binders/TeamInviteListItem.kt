/*
 * Wraps one team invite, and whether it was just resent, as a list row of type 1. Rows match by
 * invite id. A matched row is rebound only when the invite's status, its updatedAt, or the resent
 * flag differs.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import com.selvovia.woa.data.teams.TeamInvite
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class TeamInviteListItem(
  val invite: TeamInvite,
  val resent: Boolean = false
) : ListItem {

  companion object {
    const val TYPE = 1
  }

  override val type: Int = TYPE

  override fun isSameItem(listItem: ListItem): Boolean {
    return (listItem as? TeamInviteListItem)?.invite?.id == invite.id
  }

  override fun isSameContents(listItem: ListItem): Boolean {
    return (listItem as? TeamInviteListItem)?.let {
      it.invite.status == invite.status &&
        it.invite.updatedAt == invite.updatedAt &&
        it.resent == resent
    } ?: false
  }
}
