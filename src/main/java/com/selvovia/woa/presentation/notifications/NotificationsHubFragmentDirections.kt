/*
 * Gives this screen its own names for the app-wide navigation actions. Each function passes its
 * arguments unchanged to the matching NavMainDirections function and returns the NavDirections it
 * produces. Callers can therefore navigate from here without referring to the global graph class.
 */
package com.selvovia.woa.presentation.notifications

import androidx.navigation.NavDirections
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

/**
 * The private constructor means this class is never instantiated, so the actions are reached only
 * through the companion object.
 */
class NotificationsHubFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String): NavDirections =
        NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * Only the title is required: the body texts default to null and centerContent defaults to
     * true.
     */
    fun actionGlobalToSimpleAlertDialog(titleText: String, bodyText: String? = null,
        styledBodyText: CharSequenceParcelable? = null, centerContent: Boolean = true): NavDirections =
        NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText,
        centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections = NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    /**
     * All arguments except action2 are required and non-null.
     */
    fun actionGlobalToPostOptionsDialog(postType: String, action: String, action2: String?,
        source: String): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType, action,
        action2, source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
