/*
 * Exposes the log graph's global navigation actions under this dialog's name, with each function
 * passing its arguments straight to the matching LogGraphDirections function and returning that
 * NavDirections.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.navigation.NavDirections
import com.selvovia.woa.LogGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

/**
 * The private constructor leaves the companion functions as the only entry points; no instance is
 * made.
 */
class SelectFeelsDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String,
        transitionName: String): NavDirections =
        LogGraphDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * Only titleText is required; by default no plain or styled body is passed and the content is
     * centered.
     */
    fun actionGlobalToSimpleAlertDialog(titleText: String, bodyText: String? = null,
        styledBodyText: CharSequenceParcelable? = null, centerContent: Boolean = true): NavDirections =
        LogGraphDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText, centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        LogGraphDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = LogGraphDirections.actionGlobalToEopDialog()

    /**
     * action2 may be null, while postType, action and source must be given.
     */
    fun actionGlobalToPostOptionsDialog(postType: String, action: String, action2: String?,
        source: String): NavDirections = LogGraphDirections.actionGlobalToPostOptionsDialog(postType,
        action, action2, source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        LogGraphDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        LogGraphDirections.actionGlobalToUserDialog(profileable)
  }
}
