/*
 * Gives the debug screen navigation actions to global destinations. Each function passes its
 * arguments unchanged to the NavMainDirections factory of the same name and returns that
 * NavDirections. The constructor is private, so callers use only the companion functions.
 */
package com.selvovia.woa.presentation.debug.accounts

import androidx.navigation.NavDirections
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class DebugFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String): NavDirections =
        NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,transitionName)

    /**
     * The defaults let callers pass only a title, which leaves out the plain and styled body and
     * centers the content.
     */
    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(titleText,bodyText,styledBodyText,
        centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections = NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    /**
     * action2 is the only nullable argument here and is passed on as given, null included.
     */
    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType,action,action2,source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
