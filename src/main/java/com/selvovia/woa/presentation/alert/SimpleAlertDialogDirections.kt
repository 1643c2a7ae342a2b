/*
 * Exposes the app's global navigation actions from the alert dialog. Each call forwards its
 * arguments unchanged to NavMainDirections and returns the NavDirections built there. The private
 * constructor means callers use only the companion functions.
 */
package com.selvovia.woa.presentation.alert

import androidx.navigation.NavDirections
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class SimpleAlertDialogDirections private constructor() {
    companion object {
        fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String): NavDirections {
            return NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)
        }

        /**
         * These defaults (no body, no styled body, centered) match the ones SimpleAlertDialogArgs
         * uses for absent keys.
         */
        fun actionGlobalToSimpleAlertDialog(
            titleText: String,
            bodyText: String? = null,
            styledBodyText: CharSequenceParcelable? = null,
            centerContent: Boolean = true
        ): NavDirections {
            return NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText, centerContent)
        }

        fun actionGlobalToEndPrestartDialog(): NavDirections {
            return NavMainDirections.actionGlobalToEndPrestartDialog()
        }

        fun actionGlobalToEopDialog(): NavDirections {
            return NavMainDirections.actionGlobalToEopDialog()
        }

        fun actionGlobalToPostOptionsDialog(
            postType: String,
            action: String,
            action2: String?,
            source: String
        ): NavDirections {
            return NavMainDirections.actionGlobalToPostOptionsDialog(postType, action, action2, source)
        }

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections {
            return NavMainDirections.actionGlobalToAttachedUsersDialog(source)
        }

        /**
         * Takes a CompactUser. BaseFragment.showUserDetails builds one from any Profileable before
         * calling the equivalent NavMainDirections action.
         */
        fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections {
            return NavMainDirections.actionGlobalToUserDialog(profileable)
        }
    }
}
