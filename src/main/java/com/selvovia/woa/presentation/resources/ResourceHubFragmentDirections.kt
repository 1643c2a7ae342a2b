/*
 * Builds navigation actions for the resource hub. Each global action forwards its arguments
 * unchanged to NavMainDirections. The one local action, which opens comments, is a private data
 * class that packs its three values into a Bundle. The constructor is private, so callers reach
 * the actions only through the companion functions.
 */
package com.selvovia.woa.presentation.resources

import android.os.Bundle

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.navigation.NavDirections

import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class ResourceHubFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same content id, title and type are equal.
   */
  private data class ActionResourceHubFragmentToCommentsFragment(
    val contentId: Long,
    val contentTitle: String,
    val contentType: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_resourceHubFragment_to_commentsFragment

    /**
     * The keys written here are the names the comments destination must read back. Changing one
     * silently drops that value.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("contentId", this.contentId)
      result.putString("contentTitle", this.contentTitle)
      result.putString("contentType", this.contentType)
      return result
    }
  }

  companion object {
    fun actionGlobalToImageViewerActivity(@NonNull imageUrl: String, @NonNull transitionName:
        String): NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * Only titleText is required. The body can be passed as plain text, styled text or neither,
     * and content is centered unless told otherwise.
     */
    fun actionGlobalToSimpleAlertDialog(
      @NonNull titleText: String,
      @Nullable bodyText: String? = null,
      @Nullable styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
        styledBodyText, centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    fun actionGlobalToPostOptionsDialog(
      @NonNull postType: String,
      @NonNull action: String,
      @Nullable action2: String?,
      @NonNull source: String
    ): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType, action, action2,
        source)

    fun actionGlobalToAttachedUsersDialog(@NonNull source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(@NonNull profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)

    /**
     * Returns the private type as plain NavDirections, with the action id fixed to the
     * hub-to-comments route.
     */
    fun actionResourceHubFragmentToCommentsFragment(
      contentId: Long,
      contentTitle: String,
      contentType: String
    ): NavDirections = ActionResourceHubFragmentToCommentsFragment(contentId, contentTitle,
        contentType)
  }
}
