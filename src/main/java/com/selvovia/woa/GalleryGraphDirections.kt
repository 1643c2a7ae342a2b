/*
 * Lets destinations under GalleryGraphDirections reach the shared global actions. Every function
 * here is a thin forwarder to NavMainDirections with identical parameters. A change to an action's
 * arguments therefore has to be mirrored in NavMainDirections and in each wrapper class like this
 * one.
 */
package com.selvovia.woa

import androidx.navigation.NavDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class GalleryGraphDirections private constructor() {
  companion object {
    /**
     * imageUrl and transitionName are both required and are passed in that order.
     */
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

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

    /**
     * source is the only argument forwarded to the attached-users action.
     */
    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
