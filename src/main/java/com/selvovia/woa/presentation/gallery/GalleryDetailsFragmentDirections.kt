/*
 * Offers factory methods on a companion, since the private constructor blocks instances. Each
 * method passes its arguments unchanged to the method of the same name on GalleryGraphDirections
 * and returns the NavDirections it gives. No action of its own is defined here, so every
 * destination listed is shared with the graph-level directions.
 */
package com.selvovia.woa.presentation.gallery

import androidx.navigation.NavDirections
import com.selvovia.woa.GalleryGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class GalleryDetailsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = GalleryGraphDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * The defaults match the graph-level call: only titleText must be given, and centerContent
     * starts as true.
     */
    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = GalleryGraphDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
        styledBodyText, centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        GalleryGraphDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = GalleryGraphDirections.actionGlobalToEopDialog()

    /**
     * permalink is the only nullable argument here, and it is passed on as given, null included.
     */
    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      permalink: String?,
      source: String
    ): NavDirections = GalleryGraphDirections.actionGlobalToPostOptionsDialog(postType, action,
        permalink, source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        GalleryGraphDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        GalleryGraphDirections.actionGlobalToUserDialog(profileable)
  }
}
