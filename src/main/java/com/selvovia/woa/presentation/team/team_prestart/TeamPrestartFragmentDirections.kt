/*
 * Builds the navigation directions used when leaving the team prestart screen. Two private data
 * classes each pair a fixed action id with a Bundle holding a tab index and a prestart flag. The
 * companion's factory functions return them typed as NavDirections. The remaining companion
 * functions hand their arguments unchanged to NavMainDirections for global actions, so callers can
 * reach shared dialogs and the image viewer through this one object.
 */
package com.selvovia.woa.presentation.team.team_prestart

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class TeamPrestartFragmentDirections private constructor() {
  /**
   * Being a data class, two instances built with equal arguments compare equal.
   */
  private data class ActionTeamPrestartFragmentToTeamHubFragment(
    val selectedTab: Int = -1,
    val isPrestart: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_teamPrestartFragment_to_teamHubFragment

    /**
     * A fresh Bundle is created on every call, so changing a returned bundle does not affect later
     * calls.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("selectedTab", this.selectedTab)
      result.putBoolean("isPrestart", this.isPrestart)
      return result
    }
  }

  /**
   * Differs from the non-animated class only in its action id; the bundle keys and values are the
   * same.
   */
  private data class ActionTeamPrestartFragmentToTeamHubFragmentAnimated(
    val selectedTab: Int = -1,
    val isPrestart: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_teamPrestartFragment_to_teamHubFragment_animated

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("selectedTab", this.selectedTab)
      result.putBoolean("isPrestart", this.isPrestart)
      return result
    }
  }

  companion object {
    /**
     * The defaults match the data class, so a call with no arguments gives selectedTab -1 and
     * isPrestart false.
     */
    fun actionTeamPrestartFragmentToTeamHubFragment(selectedTab: Int = -1, isPrestart: Boolean =
        false): NavDirections = ActionTeamPrestartFragmentToTeamHubFragment(selectedTab, isPrestart)

    fun actionTeamPrestartFragmentToTeamHubFragmentAnimated(selectedTab: Int = -1, isPrestart: Boolean =
        false): NavDirections = ActionTeamPrestartFragmentToTeamHubFragmentAnimated(selectedTab,
        isPrestart)

    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String): NavDirections =
        NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * bodyText and styledBodyText may both be null, and centerContent is true unless given.
     */
    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
        styledBodyText, centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    /**
     * action2 is the only argument here that may be null.
     */
    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType, action, action2,
        source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
