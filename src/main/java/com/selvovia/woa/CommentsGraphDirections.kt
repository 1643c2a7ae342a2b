/*
 * Gives destinations in the CommentsGraphDirections scope the app-wide global actions by
 * forwarding every call to the same-named function of NavMainDirections. Each function returns
 * whatever NavDirections that function builds. The private constructor leaves the companion
 * functions as the only way to use the class.
 */
package com.selvovia.woa

import androidx.navigation.NavDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class CommentsGraphDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * The defaults for bodyText, styledBodyText and centerContent are applied here, and then all
     * four values are passed on explicitly.
     */
    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections =
        NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText,
        centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    /**
     * Only action2 may be null, and all four strings are forwarded in the order they are declared.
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
