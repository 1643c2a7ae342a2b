/*
 * Gives the email preferences screen its navigation actions. Each function passes its arguments
 * unchanged to the matching global action in NavMainDirections and returns that NavDirections. The
 * screen can then open shared destinations such as the image viewer, the alert dialog and the user
 * dialog.
 */
package com.selvovia.woa.presentation.preferences

import androidx.navigation.NavDirections

import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class EmailPreferencesFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * Only titleText is required. bodyText and styledBodyText default to null, and centerContent
     * defaults to true.
     */
    fun actionGlobalToSimpleAlertDialog(titleText: String, bodyText: String? = null,
        styledBodyText: CharSequenceParcelable? = null, centerContent: Boolean = true):
        NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
        styledBodyText, centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    /**
     * action2 may be null. All four values are forwarded in the order they are received.
     */
    fun actionGlobalToPostOptionsDialog(postType: String, action: String, action2: String?,
        source: String): NavDirections =
        NavMainDirections.actionGlobalToPostOptionsDialog(postType,action,action2,source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
