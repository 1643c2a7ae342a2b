/*
 * Gives the legal text screen the app-wide navigation actions. Each companion function forwards
 * its arguments, with their defaults, to the NavMainDirections function of the same name and
 * returns the NavDirections it builds. No action here is specific to this screen.
 */
package com.selvovia.woa.presentation.options.privacy

import androidx.navigation.NavDirections

import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

/**
 * Because the constructor is private, only the companion functions can be used.
 */
class LegalityFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String): NavDirections =
        NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * A call with just a title leaves both body texts null and sets centerContent to true.
     */
    fun actionGlobalToSimpleAlertDialog(
        titleText: String,
        bodyText: String? = null,
        styledBodyText: CharSequenceParcelable? = null,
        centerContent: Boolean = true
    ): NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText,
        centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections = NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    /**
     * Only action2 may be null here, and the other three strings are required.
     */
    fun actionGlobalToPostOptionsDialog(
        postType: String,
        action: String,
        action2: String?,
        source: String
    ): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType, action,
        action2, source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
