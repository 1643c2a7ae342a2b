/*
 * Gives the quiz dialog navigation actions to the log graph's global destinations. Each factory
 * passes its arguments unchanged to the matching LogGraphDirections function and returns the
 * NavDirections it builds, so the destination IDs and argument bundling live in that one class.
 * The private constructor means the functions are only reached through the companion.
 */
package com.selvovia.woa.presentation.log.quiz

import androidx.navigation.NavDirections

import com.selvovia.woa.LogGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class QuizDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String): NavDirections =
        LogGraphDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * Only the title is required: both body forms default to null and centerContent defaults to
     * true.
     */
    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = LogGraphDirections.actionGlobalToSimpleAlertDialog(
            titleText,
            bodyText,
            styledBodyText,
            centerContent
        )

    fun actionGlobalToEndPrestartDialog(): NavDirections = LogGraphDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = LogGraphDirections.actionGlobalToEopDialog()

    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ): NavDirections = LogGraphDirections.actionGlobalToPostOptionsDialog(postType, action, action2, source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        LogGraphDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        LogGraphDirections.actionGlobalToUserDialog(profileable)
  }
}
