/*
 * Mirrors the global actions for FriendsGraphDirections: each companion function hands its
 * arguments unchanged to the same-named NavMainDirections function and returns its NavDirections.
 * This keeps action IDs and argument keys defined in one place. The constructor is private, so the
 * class is never instantiated.
 */
package com.selvovia.woa

import androidx.navigation.NavDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class FriendsGraphDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * Omitted optional arguments resolve to null, null and true here, before the call is
     * forwarded.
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

    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType, action, action2,
        source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    /**
     * The CompactUser is passed through unchanged as the profileable argument.
     */
    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
