/*
 * Builds the navigation actions used when leaving a tip details screen. There is one local action
 * to the comments screen, which carries three arguments, and several global actions that only
 * forward to NavMainDirections. Each factory returns a NavDirections object. A navigation
 * controller then reads its action id and argument bundle.
 */
package com.selvovia.woa.presentation.resources.tips

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

/**
 * The private constructor means no instances are created. Callers use only the companion
 * factories.
 */
class TipDetailsFragmentDirections private constructor() {
  /**
   * As a data class, two actions with equal arguments compare and hash equal.
   */
  private data class ActionTipDetailsFragmentToCommentsFragment(
    val contentId: Long,
    val contentTitle: String,
    val contentType: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_tipDetailsFragment_to_commentsFragment

    /**
     * A fresh Bundle is built on every call. The destination reads these values by the key strings
     * used here, so renaming a key on one side alone breaks the lookup.
     */
    override fun getArguments(): Bundle = Bundle().apply {
        putLong("contentId", this@ActionTipDetailsFragmentToCommentsFragment.contentId)
        putString("contentTitle", this@ActionTipDetailsFragmentToCommentsFragment.contentTitle)
        putString("contentType", this@ActionTipDetailsFragmentToCommentsFragment.contentType)
      }
  }

  companion object {
    /**
     * The declared return type is NavDirections, so the private implementing class never leaks to
     * callers.
     */
    fun actionTipDetailsFragmentToCommentsFragment(
      contentId: Long,
      contentTitle: String,
      contentType: String
    ): NavDirections = ActionTipDetailsFragmentToCommentsFragment(contentId, contentTitle,
        contentType)

    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * Because of the defaults, a caller may pass only titleText. The body then stays null and the
     * content stays centred.
     */
    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
        styledBodyText, centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        NavMainDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType, action, action2,
        source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
