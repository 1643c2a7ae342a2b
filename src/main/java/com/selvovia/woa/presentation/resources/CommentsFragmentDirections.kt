/*
 * Lists the navigation actions reachable from the comments screen, each forwarding its arguments
 * unchanged to the matching CommentsGraphDirections function. The actions are therefore defined
 * once on the graph and shared here. The private constructor leaves only the companion functions
 * usable.
 */
package com.selvovia.woa.presentation.resources

import androidx.navigation.NavDirections
import com.selvovia.woa.CommentsGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class CommentsFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String
        ): NavDirections =
                CommentsGraphDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

        /**
         * With the defaults, a call passing only titleText sends null for both body forms and
         * centers the content.
         */
        fun actionGlobalToSimpleAlertDialog(titleText: String, bodyText: String? = null,
            styledBodyText: CharSequenceParcelable? = null, centerContent: Boolean = true): NavDirections
                = CommentsGraphDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
                styledBodyText, centerContent)

        fun actionGlobalToEndPrestartDialog(): NavDirections =
                CommentsGraphDirections.actionGlobalToEndPrestartDialog()

        fun actionGlobalToEopDialog(): NavDirections =
                CommentsGraphDirections.actionGlobalToEopDialog()

        /**
         * Only action2 is nullable; postType, action and source must all be supplied.
         */
        fun actionGlobalToPostOptionsDialog(postType: String, action: String,
            action2: String?, source: String): NavDirections = CommentsGraphDirections.actionGlobalToPostOptionsDialog(postType,
                action, action2, source)

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
                CommentsGraphDirections.actionGlobalToAttachedUsersDialog(source)

        /**
         * Takes a CompactUser and passes it straight through to the user dialog action.
         */
        fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
                CommentsGraphDirections.actionGlobalToUserDialog(profileable)
    }
}
