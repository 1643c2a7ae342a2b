/*
 * Lists the navigation actions reachable from the invite/request dialog, each delegating to
 * UserDialogGraphDirections with its arguments passed through unchanged. The private constructor
 * leaves only the companion functions for callers.
 */
package com.selvovia.woa.presentation.inviterequestdialog

import androidx.navigation.NavDirections
import com.selvovia.woa.UserDialogGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class InviteRequestDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
                NavDirections = UserDialogGraphDirections.actionGlobalToImageViewerActivity(imageUrl,
                transitionName)

        /**
         * Defaults apply only when a caller omits an argument, and then bodyText null,
         * styledBodyText null and centerContent true are passed on with titleText.
         */
        fun actionGlobalToSimpleAlertDialog(titleText: String,
                bodyText: String? = null, styledBodyText: CharSequenceParcelable? = null,
                centerContent: Boolean = true): NavDirections = UserDialogGraphDirections.actionGlobalToSimpleAlertDialog(
                titleText, bodyText, styledBodyText, centerContent)

        fun actionGlobalToEndPrestartDialog(): NavDirections = UserDialogGraphDirections.actionGlobalToEndPrestartDialog()

        fun actionGlobalToEopDialog(): NavDirections = UserDialogGraphDirections.actionGlobalToEopDialog()

        /**
         * Only action2 may be null here, while postType, action and source must always be given.
         */
        fun actionGlobalToPostOptionsDialog(postType: String, action: String, action2: String?,
                source: String): NavDirections = UserDialogGraphDirections.actionGlobalToPostOptionsDialog(
                postType, action, action2, source)

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
                UserDialogGraphDirections.actionGlobalToAttachedUsersDialog(source)

        /**
         * The CompactUser goes to the user dialog action as its profileable argument.
         */
        fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
                UserDialogGraphDirections.actionGlobalToUserDialog(profileable)
    }
}
