/*
 * Exposes navigation actions reachable from the delete-activity dialog; each companion function
 * forwards its arguments unchanged to the matching LogGraphDirections function and returns the
 * resulting NavDirections.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.navigation.NavDirections
import com.selvovia.woa.LogGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

/**
 * The private constructor leaves the companion object as the only way to use this class.
 */
class DeleteActivityDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = LogGraphDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * Only the title is required; bodyText and styledBodyText default to null and centerContent to
     * true, and all four are passed on in the same order.
     */
    fun actionGlobalToSimpleAlertDialog(titleText: String, bodyText: String? = null,
        styledBodyText: CharSequenceParcelable? = null, centerContent: Boolean = true):
        NavDirections = LogGraphDirections.actionGlobalToSimpleAlertDialog(titleText,
        bodyText, styledBodyText, centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        LogGraphDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = LogGraphDirections.actionGlobalToEopDialog()

    /**
     * action2 may be null, while postType, action and source are required.
     */
    fun actionGlobalToPostOptionsDialog(
        postType: String,
        action: String,
        action2: String?,
        source: String
    ): NavDirections = LogGraphDirections.actionGlobalToPostOptionsDialog(
        postType, action, action2, source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
            LogGraphDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
            LogGraphDirections.actionGlobalToUserDialog(profileable)
  }
}
