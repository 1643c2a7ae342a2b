/*
 * Provides LogGraphDirections with the same global actions as the other graph direction classes.
 * Each one delegates to NavMainDirections and returns the NavDirections it builds, which a
 * NavController can then navigate with.
 */
package com.selvovia.woa

import androidx.navigation.NavDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class LogGraphDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * titleText is the only required argument. Leaving the rest out gives no plain body, no styled
     * body and centered content.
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
     * The argument order matches the NavMainDirections call, and action2 is allowed to be null.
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
