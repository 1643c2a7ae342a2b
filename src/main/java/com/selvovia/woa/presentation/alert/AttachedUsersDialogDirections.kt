/*
 * Exposes the app's global navigation actions from the attached-users dialog's scope. Each
 * function only forwards its arguments to NavMainDirections and returns the resulting
 * NavDirections for a NavController to navigate with.
 */
package com.selvovia.woa.presentation.alert

import androidx.navigation.NavDirections

import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

/**
 * The constructor is private, so the class is used only through its companion functions.
 */
class AttachedUsersDialogDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * With the defaults, a caller can pass only a title: the body and styled body stay null, and
     * the content is centered unless centerContent is false.
     */
    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(
        titleText,
        bodyText,
        styledBodyText,
        centerContent
      )

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    /**
     * Only id is nullable; all four values are passed on in the same order.
     */
    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      id: String?,
      source: String
    ): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(
        postType,
        action,
        id,
        source
      )

    /**
     * Leads to this same dialog with a new source, which AttachedUsersDialogArgs.fromBundle later
     * reads back.
     */
    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
