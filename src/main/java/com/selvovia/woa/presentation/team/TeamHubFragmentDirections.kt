/*
 * Builds the navigation actions that leave the team hub: one to the invite dialog, which carries
 * an InviteRequestDialogType, and one to the award winner dialog, which carries no arguments.
 * Callers use the companion factories and pass the returned NavDirections on to navigation, while
 * the private class packs the dialog type into the Bundle.
 */
package com.selvovia.woa.presentation.team

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.selvovia.woa.R
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestDialogType

import java.io.Serializable

public class TeamHubFragmentDirections private constructor() {
  private data class ActionTeamHubFragmentToTeamInviteDialog(
    val type: InviteRequestDialogType
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_teamHubFragment_to_teamInviteDialog

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check runs at run time and tries Parcelable before Serializable. If
      // InviteRequestDialogType implements neither, getArguments throws instead of returning a
      // Bundle.
      if (Parcelable::class.java.isAssignableFrom(InviteRequestDialogType::class.java)) {
        result.putParcelable("type", this.type as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(InviteRequestDialogType::class.java)) {
        result.putSerializable("type", this.type as Serializable)
      } else {
        throw UnsupportedOperationException(InviteRequestDialogType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionTeamHubFragmentToTeamInviteDialog(type: InviteRequestDialogType): NavDirections =
        ActionTeamHubFragmentToTeamInviteDialog(type)

    fun actionTeamHubFragmentToAwardWinnerDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_teamHubFragment_to_awardWinnerDialog)
  }
}
