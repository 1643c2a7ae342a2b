/*
 * Exposes navigation actions reachable from the image viewer as companion functions, each a
 * one-line delegate to NavMainDirections with the same arguments in the same order. Callers on
 * this screen need not reference the main graph's directions class. The targets are the image
 * viewer itself, several dialogs and a user dialog.
 */
package com.selvovia.woa.presentation.image

import androidx.navigation.NavDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

/**
 * The private constructor means the class is used only through its companion functions.
 */
class ImageViewerActivityDirections private constructor() {
    companion object {
        fun actionGlobalToImageViewerActivity(
                imageUrl: String,
                transitionName: String
        ): NavDirections = com.selvovia.woa.NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

        /**
         * With the defaults, a caller can pass just titleText and get null body texts with
         * centered content.
         */
        fun actionGlobalToSimpleAlertDialog(
                titleText: String,
                bodyText: String? = null,
                styledBodyText: CharSequenceParcelable? = null,
                centerContent: Boolean = true
        ): NavDirections = com.selvovia.woa.NavMainDirections.actionGlobalToSimpleAlertDialog(titleText,
                bodyText, styledBodyText, centerContent)

        fun actionGlobalToEndPrestartDialog(): NavDirections = com.selvovia.woa.NavMainDirections.actionGlobalToEndPrestartDialog()

        fun actionGlobalToEopDialog(): NavDirections = com.selvovia.woa.NavMainDirections.actionGlobalToEopDialog()

        /**
         * Only action2 is nullable here, and it is forwarded unchanged.
         */
        fun actionGlobalToPostOptionsDialog(
                postType: String,
                action: String,
                action2: String?,
                source: String
        ): NavDirections = com.selvovia.woa.NavMainDirections.actionGlobalToPostOptionsDialog(postType, action,
                action2, source)

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections = com.selvovia.woa.NavMainDirections.actionGlobalToAttachedUsersDialog(source)

        fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections = com.selvovia.woa.NavMainDirections.actionGlobalToUserDialog(profileable)
    }
}
