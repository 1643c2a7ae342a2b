/*
 * Models the team activity row of the list: the team, the viewer's leader flag, and the optional
 * activity, ribbon image and no-work content. Type 5 selects its binder. The two comparison
 * methods let the list's diffing decide whether an old and a new row match and whether the row
 * must be rebound.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.teams.Team
import com.selvovia.woa.data.teams.remote.RemoteTeamActivity
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class TeamActivityListItem(
  val team: Team,
  val isLeader: Boolean,
  val activity: RemoteTeamActivity?,
  val ribbonImage: String?,
  val noWorkContent: CustomContent?
) : ListItem {

  companion object {
    const val TYPE = 5
  }

  override val type: Int = TYPE

  override fun isSameItem(listItem: ListItem): Boolean {
    // Any other TeamActivityListItem counts as the same item whatever its fields hold. Two such
    // rows always match, so field changes reach the screen only through isSameContents.
    return (listItem as? TeamActivityListItem) != null
  }

  /**
   * The whole team and activity are compared along with these fields, so any change in them
   * triggers a rebind.
   */
  override fun isSameContents(listItem: ListItem): Boolean {
    return (listItem as? TeamActivityListItem)?.let {
      it.team == team &&
        it.activity == activity &&
        it.team.name == team.name &&
        it.team.motto == team.motto &&
        it.team.awardsWon == team.awardsWon &&
        it.activity?.image == activity?.image &&
        it.ribbonImage == ribbonImage &&
        it.noWorkContent?.titleHtml == noWorkContent?.titleHtml
    } ?: false
  }
}
