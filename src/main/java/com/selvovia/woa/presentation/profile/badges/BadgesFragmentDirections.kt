/*
 * Offers this screen's navigation actions. Each one returns the NavDirections built by the
 * matching global action in NavMainDirections, passing the same arguments through unchanged. The
 * private constructor leaves the companion functions as the only way in.
 */
package com.selvovia.woa.presentation.profile.badges

import androidx.navigation.NavDirections

import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class BadgesFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToImageViewerActivity(
            imageUrl: String,
            transitionName: String
        ): NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

        /**
         * Only titleText is required; a call that omits the rest passes null for both body forms
         * and true for centerContent.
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
         * action2 is the one nullable argument; postType, action and source must be given.
         */
        fun actionGlobalToPostOptionsDialog(
            postType: String,
            action: String,
            action2: String?,
            source: String
        ): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType, action, action2, source)

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
                NavMainDirections.actionGlobalToAttachedUsersDialog(source)

        fun actionGlobalToUserDialog(
            profileable: CompactUser
        ): NavDirections = NavMainDirections.actionGlobalToUserDialog(profileable)
    }
}
