/*
 * Builds the NavDirections objects for the navigation actions that leave the activity details
 * screen. The local actions map to their own resource ids. Only the select-feels action carries an
 * argument, which it packs into a Bundle under "currentFeel". The global actions are forwarded
 * unchanged to LogGraphDirections. The private constructor leaves the companion functions as the
 * only way to get directions.
 */
package com.selvovia.woa.presentation.log.activities

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.selvovia.woa.LogGraphDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class ActivityDetailsFragmentDirections private constructor() {
  /**
   * Being a data class gives it value equality, so two instances with the same currentFeel compare
   * equal.
   */
  private data class ActionActivityDetailsFragmentToSelectFeelsDialogFragment(
    val currentFeel: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_activityDetailsFragment_to_selectFeelsDialogFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // A null currentFeel is stored as a null value under the key, so every Bundle built here
      // contains the "currentFeel" key.
      result.putString("currentFeel", this.currentFeel)
      return result
    }
  }

  companion object {
    /**
     * ActionOnlyNavDirections carries just the action id and passes no arguments.
     */
    public fun actionActivityDetailsFragmentToQuizDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_activityDetailsFragment_to_quizDialogFragment)

    public
    fun actionActivityDetailsFragmentToSelectFeelsDialogFragment(currentFeel: String?): NavDirections =
        ActionActivityDetailsFragmentToSelectFeelsDialogFragment(currentFeel)

    public fun actionActivityDetailsFragmentToDeleteActivityDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_activityDetailsFragment_to_deleteActivityDialogFragment)

    public fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = LogGraphDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * With the defaults, a caller that passes only a title gets a null body, no styled body and
     * centered content.
     */
    public fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = LogGraphDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
        styledBodyText, centerContent)

    public fun actionGlobalToEndPrestartDialog(): NavDirections =
        LogGraphDirections.actionGlobalToEndPrestartDialog()

    public fun actionGlobalToEopDialog(): NavDirections = LogGraphDirections.actionGlobalToEopDialog()

    public
    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ): NavDirections = LogGraphDirections.actionGlobalToPostOptionsDialog(postType, action, action2,
        source)

    public fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        LogGraphDirections.actionGlobalToAttachedUsersDialog(source)

    public fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        LogGraphDirections.actionGlobalToUserDialog(profileable)
  }
}
