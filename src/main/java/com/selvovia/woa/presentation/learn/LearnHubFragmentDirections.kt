/*
 * Lists the navigation actions reachable from the learn hub, each delegating to NavMainDirections
 * with its arguments passed through unchanged. The private constructor leaves only the companion
 * functions for callers.
 */
package com.selvovia.woa.presentation.learn

import androidx.navigation.NavDirections
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class LearnHubFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
                NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,
                transitionName)

        /**
         * When a caller omits them, bodyText and styledBodyText become null and centerContent
         * becomes true before all four values reach NavMainDirections.
         */
        fun actionGlobalToSimpleAlertDialog(titleText: String,
                bodyText: String? = null, styledBodyText: CharSequenceParcelable? = null,
                centerContent: Boolean = true): NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(
                titleText, bodyText, styledBodyText, centerContent)

        fun actionGlobalToEndPrestartDialog(): NavDirections = NavMainDirections.actionGlobalToEndPrestartDialog()

        fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

        /**
         * action2 is the only nullable argument, and the other three strings are required.
         */
        fun actionGlobalToPostOptionsDialog(postType: String, action: String, action2: String?,
                source: String): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(
                postType, action, action2, source)

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
                NavMainDirections.actionGlobalToAttachedUsersDialog(source)

        /**
         * The CompactUser is handed on as the user dialog's profileable argument.
         */
        fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
                NavMainDirections.actionGlobalToUserDialog(profileable)
    }
}
