/*
 * Gives the wall post graph the same global actions by delegating each one to WallGraphDirections,
 * which forwards in turn to NavMainDirections. A change to any action's parameters must therefore
 * be carried through that whole chain. No instance can be created, so callers use the companion
 * functions.
 */
package com.selvovia.woa

import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class WallPostGraphDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String) =
    WallGraphDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ) = WallGraphDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText,
	centerContent)

    fun actionGlobalToEndPrestartDialog() = WallGraphDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog() = WallGraphDirections.actionGlobalToEopDialog()

    /**
     * action2 is the only nullable argument here and is passed through unchanged.
     */
    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ) = WallGraphDirections.actionGlobalToPostOptionsDialog(postType, action, action2, source)

    fun actionGlobalToAttachedUsersDialog(source: String) =
    WallGraphDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser) =
    WallGraphDirections.actionGlobalToUserDialog(profileable)
  }
}
