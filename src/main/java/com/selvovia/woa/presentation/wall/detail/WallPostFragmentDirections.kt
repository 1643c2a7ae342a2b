/*
 * Lists the navigation actions reachable from the wall post detail screen. Each function only
 * forwards its arguments to the WallPostGraphDirections function of the same name and returns the
 * NavDirections it builds. The private constructor leaves the companion functions as the only way
 * in.
 */
package com.selvovia.woa.presentation.wall.detail

import androidx.navigation.NavDirections
import com.selvovia.woa.WallPostGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class WallPostFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
                NavDirections = WallPostGraphDirections.actionGlobalToImageViewerActivity(imageUrl,
                transitionName)

        /**
         * Only titleText is required. bodyText and styledBodyText default to null and
         * centerContent defaults to true, and all four are passed on exactly as given.
         */
        fun actionGlobalToSimpleAlertDialog(titleText: String, bodyText: String? = null, styledBodyText:
                CharSequenceParcelable? = null, centerContent: Boolean = true): NavDirections =
                WallPostGraphDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText,
                centerContent)

        fun actionGlobalToEndPrestartDialog(): NavDirections =
                WallPostGraphDirections.actionGlobalToEndPrestartDialog()

        fun actionGlobalToEopDialog(): NavDirections = WallPostGraphDirections.actionGlobalToEopDialog()

        /**
         * action2 may be null, while postType, action and source must be non-null strings.
         */
        fun actionGlobalToPostOptionsDialog(postType: String, action: String, action2: String?,
                source: String): NavDirections = WallPostGraphDirections.actionGlobalToPostOptionsDialog(postType, action, action2, source)

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
                WallPostGraphDirections.actionGlobalToAttachedUsersDialog(source)

        /**
         * The CompactUser is passed on as profileable without being changed.
         */
        fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
                WallPostGraphDirections.actionGlobalToUserDialog(profileable)
    }
}
