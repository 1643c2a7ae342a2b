/*
 * Builds the navigation actions reachable from the post options dialog. Each factory passes its
 * arguments unchanged to the matching `NavMainDirections` action and returns that result. The
 * private constructor means only the companion functions are used.
 */
package com.selvovia.woa.presentation.alert

import androidx.navigation.NavDirections
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class PostOptionsDialogDirections private constructor() {
	companion object {
		fun actionGlobalToImageViewerActivity(
			imageUrl: String,
			transitionName: String
		): NavDirections =
				NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

		/**
		 * With only a title, the body and styled body are null and the content is centred.
		 */
		fun actionGlobalToSimpleAlertDialog(
			titleText: String,
			bodyText: String? = null,
			styledBodyText: CharSequenceParcelable? = null,
			centerContent: Boolean = true
		): NavDirections =
				NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
						styledBodyText, centerContent
				)

		fun actionGlobalToEndPrestartDialog(): NavDirections = NavMainDirections.actionGlobalToEndPrestartDialog()

		fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

		fun actionGlobalToPostOptionsDialog(
			postType: String,
			action: String,
			action2: String?,
			source: String
		): NavDirections =
				NavMainDirections.actionGlobalToPostOptionsDialog(postType, action, action2, source)

		fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
				NavMainDirections.actionGlobalToAttachedUsersDialog(source)

		fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
				NavMainDirections.actionGlobalToUserDialog(profileable)
	}
}
