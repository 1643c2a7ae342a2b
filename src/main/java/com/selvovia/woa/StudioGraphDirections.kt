/*
 * Gives the studio navigation graph the same global actions as NavMainDirections by forwarding
 * each call, with identical parameters and defaults, to the matching NavMainDirections function.
 * The returned objects have the same types, action ids and Bundle keys, so changing an argument
 * there changes it here too.
 */
package com.selvovia.woa

import androidx.navigation.NavDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class StudioGraphDirections private constructor() {
  public companion object {
    public fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * The defaults are repeated here, so a caller that omits bodyText, styledBodyText or
     * centerContent gets null, null and true, the same as when calling NavMainDirections directly.
     */
    public fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
        styledBodyText, centerContent)

    public fun actionGlobalToEndPrestartDialog(): NavDirections =
        NavMainDirections.actionGlobalToEndPrestartDialog()

    public fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    public fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType, action, action2,
        source)

    public fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    public fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
