/*
 * Lets the quiz-answered dialog use the log graph's global navigation actions by forwarding each
 * call unchanged to LogGraphDirections. It holds no state. Because the constructor is private, it
 * is used only through its companion functions. Each function returns a NavDirections value for
 * the caller to pass to navigation.
 */
package com.selvovia.woa.presentation.log.quiz

import androidx.navigation.NavDirections

import com.selvovia.woa.LogGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class QuizAnsweredDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToImageViewerActivity(
            imageUrl: String,
            transitionName: String
        ): NavDirections = LogGraphDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

        /**
         * By default there is no plain or styled body and the content is centered. Both body forms
         * can be passed together, and this function does not choose between them.
         */
        fun actionGlobalToSimpleAlertDialog(
            titleText: String,
            bodyText: String? = null,
            styledBodyText: CharSequenceParcelable? = null,
            centerContent: Boolean = true
        ): NavDirections =
            LogGraphDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText, centerContent)

        fun actionGlobalToEndPrestartDialog(): NavDirections = LogGraphDirections.actionGlobalToEndPrestartDialog()

        fun actionGlobalToEopDialog(): NavDirections = LogGraphDirections.actionGlobalToEopDialog()

        /**
         * action2 may be null. All four values pass through in the same order.
         */
        fun actionGlobalToPostOptionsDialog(
            postType: String,
            action: String,
            action2: String?,
            source: String
        ): NavDirections = LogGraphDirections.actionGlobalToPostOptionsDialog(postType, action, action2, source)

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
            LogGraphDirections.actionGlobalToAttachedUsersDialog(source)

        fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
            LogGraphDirections.actionGlobalToUserDialog(profileable)
    }
}
