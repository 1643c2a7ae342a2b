/*
 * Supplies NavDirections for global actions started from the EOP dialog. Each function passes its
 * arguments unchanged to NavMainDirections, so the destinations and argument handling live there.
 */
package com.selvovia.woa.presentation.eop

import androidx.navigation.NavDirections
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class EOPDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String): NavDirections =
        NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * A caller that passes only a title gets a null bodyText and styledBodyText, and centerContent
     * set to true.
     */
    fun actionGlobalToSimpleAlertDialog(titleText: String, bodyText: String? = null,
        styledBodyText: CharSequenceParcelable? = null, centerContent: Boolean = true): NavDirections =
        NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText,
            centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    /**
     * action2 may be null but has no default, so every caller must pass it explicitly.
     */
    fun actionGlobalToPostOptionsDialog(postType: String, action: String, action2: String?,
        source: String): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType,
        action, action2, source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
