/*
 * Holds the global navigation actions reachable from the end-prestart dialog, each a companion
 * function that forwards its arguments unchanged to the matching NavMainDirections factory. The
 * private constructor leaves the companion as the only way in.
 */
package com.selvovia.woa.presentation.prestart.welcome

import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class EndPrestartFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String) =
        NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * Thanks to the defaults, a caller can pass only titleText; the other three arguments then
     * arrive as null, null and true.
     */
    fun actionGlobalToSimpleAlertDialog(titleText: String, bodyText: String? = null, styledBodyText: CharSequenceParcelable? = null, centerContent: Boolean = true) =
        NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText, centerContent)

    fun actionGlobalToEndPrestartDialog() = NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog() = NavMainDirections.actionGlobalToEopDialog()

    /**
     * action2 is the only argument here that may be null.
     */
    fun actionGlobalToPostOptionsDialog(
        postType: String,
        action: String,
        action2: String?,
        source: String
    ) = NavMainDirections.actionGlobalToPostOptionsDialog(postType, action, action2, source)

    fun actionGlobalToAttachedUsersDialog(source: String) =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser) =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
