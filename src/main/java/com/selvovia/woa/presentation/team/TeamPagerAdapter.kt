/*
 * Supplies the pages of the team hub pager, choosing its fragments from the hub type and prestart
 * flag fixed at construction. getItemCount decides how many pages exist, and createFragment maps
 * each position to a new fragment for that type. It also records a tag for the position in the map
 * inherited from HubFragmentStateAdapter.
 */
package com.selvovia.woa.presentation.team

import androidx.fragment.app.Fragment

import com.selvovia.woa.presentation.base.HubFragmentStateAdapter
import com.selvovia.woa.presentation.team.award_winners.AwardWinnersFragment
import com.selvovia.woa.presentation.team.create_team.CreateTeamFragment
import com.selvovia.woa.presentation.team.join_team.JoinTeamFragment
import com.selvovia.woa.presentation.team.team_details.TeamFragment

/**
 * Provides fragments to the calling Fragment
 */
class TeamPagerAdapter(
  fragment: Fragment,
  val type: TeamHubViewModel.HubType,
  val isPrestart: Boolean
) : HubFragmentStateAdapter(fragment) {
  /*
  Tabs per hub type:
  NO_TEAM        - Join Team, Create Team, Winners (not before start)
  JOINED_TEAM    - My Team, Winners (not before start)
  ENROLLMENT_END - Winners
   */
  override fun getItemCount(): Int {
    val joinCreateTabCount = if (type == TeamHubViewModel.HubType.NO_TEAM) 2 else 1
    // For example, NO_TEAM after the start gives 2 + 1 = 3 pages, with winners at position 2.
    // JOINED_TEAM during prestart gives 1 + 0 = 1, so only the team page exists.
    val optionalTabCount = if (type != TeamHubViewModel.HubType.ENROLLMENT_END && !isPrestart) 1 else 0

    return joinCreateTabCount + optionalTabCount
  }

  override fun createFragment(position: Int): Fragment {
    val fragment: Fragment = when (type) {
      TeamHubViewModel.HubType.NO_TEAM -> createNoTeamFragment(position)
      TeamHubViewModel.HubType.JOINED_TEAM -> createJoinedTeamFragment(position)
      TeamHubViewModel.HubType.ENROLLMENT_END -> createEnrollmentEndedFragment()
    }

    // Position 2, for instance, is stored under the tag "f2".
    getFragmentTagsMap()[position] = "f%d".format(position)
    return fragment
  }

  private fun createNoTeamFragment(position: Int): Fragment {
    return when (position) {
      0 -> JoinTeamFragment()
      1 -> CreateTeamFragment()
      else -> AwardWinnersFragment()
    }
  }

  private fun createJoinedTeamFragment(position: Int): Fragment {
    return if (position == 0) TeamFragment() else AwardWinnersFragment()
  }

  private fun createEnrollmentEndedFragment(): Fragment {
    return AwardWinnersFragment()
  }
}
