/*
 * Exposes the studio graph's global navigation actions under this fragment's name. Each companion
 * function passes its arguments unchanged to the same-named StudioGraphDirections factory and
 * returns the NavDirections it builds. The private constructor leaves the companion functions as
 * the only entry points.
 */
package com.selvovia.woa.presentation.studio

import androidx.navigation.NavDirections
import com.selvovia.woa.StudioGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class StudioContainerFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String,
        transitionName: String) =
        StudioGraphDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * Only the title is required here, because bodyText and styledBodyText default to null and
     * centerContent defaults to true.
     */
    fun actionGlobalToSimpleAlertDialog(titleText: String, bodyText: String? =
        null, styledBodyText: CharSequenceParcelable? = null, centerContent: Boolean =
        true) =
        StudioGraphDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
        styledBodyText, centerContent)

    fun actionGlobalToEndPrestartDialog() =
        StudioGraphDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog() = StudioGraphDirections.actionGlobalToEopDialog()

    /**
     * action2 is the only nullable argument of this action, and the other three strings must be
     * supplied.
     */
    fun actionGlobalToPostOptionsDialog(postType: String, action: String, action2: String?,
        source: String) = StudioGraphDirections.actionGlobalToPostOptionsDialog(postType, action,
        action2, source)

    fun actionGlobalToAttachedUsersDialog(source: String) =
        StudioGraphDirections.actionGlobalToAttachedUsersDialog(source)

    /**
     * The CompactUser is passed through as the dialog's profileable argument.
     */
    fun actionGlobalToUserDialog(profileable: CompactUser) =
        StudioGraphDirections.actionGlobalToUserDialog(profileable)
  }
}
