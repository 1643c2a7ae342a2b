/*
 * Exposes the main graph's global navigation actions under the wall graph's own directions type by
 * passing each call, argument for argument, to NavMainDirections. The private constructor leaves
 * the companion functions as the only entry point.
 */
package com.selvovia.woa

import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class WallGraphDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String) =
    NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * The defaults let a caller pass only a title: both body forms are optional, and content is
     * centered unless turned off.
     */
    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ) = NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText,
	centerContent)

    fun actionGlobalToEndPrestartDialog() = NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog() = NavMainDirections.actionGlobalToEopDialog()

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
