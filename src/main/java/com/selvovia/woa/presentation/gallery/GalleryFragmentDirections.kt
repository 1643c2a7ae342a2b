/*
 * Builds NavDirections for leaving the gallery screen. One action belongs to this screen and packs
 * its arguments into a Bundle. Companion factories forward their arguments unchanged to
 * GalleryGraphDirections. The private constructor makes the companion the only entry point, and
 * the private action class can be reached only through its factory.
 */
package com.selvovia.woa.presentation.gallery

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selvovia.woa.GalleryGraphDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class GalleryFragmentDirections private constructor() {
  /**
   * getArguments writes the same keys that GalleryDetailsFragmentArgs.fromBundle reads, so the
   * details screen gets these exact values back.
   */
  private data class ActionGalleryFragmentToGalleryDetailsFragment(
    public val showInput: Boolean = false,
    public val postId: Long = -1
  ) : NavDirections {
    /**
     * This resource id picks the transition out of the navigation graph.
     */
    override fun getActionId(): Int = R.id.action_galleryFragment_to_galleryDetailsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("showInput", this.showInput)
      result.putLong("postId", this.postId)
      return result
    }
  }

  companion object {
    /**
     * With no arguments this yields showInput false and postId -1, the same values the details
     * side uses when a key is absent.
     */
    fun actionGalleryFragmentToGalleryDetailsFragment(showInput: Boolean = false, postId: Long =
        -1): NavDirections = ActionGalleryFragmentToGalleryDetailsFragment(showInput, postId)

    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = GalleryGraphDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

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
