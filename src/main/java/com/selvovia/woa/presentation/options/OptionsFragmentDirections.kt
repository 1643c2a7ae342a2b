/*
 * Builds the NavDirections objects used to leave the options screen, each pairing a navigation
 * action id with an argument Bundle. Actions without arguments wrap their resource id in
 * ActionOnlyNavDirections. The privacy and terms actions use private data classes that carry a
 * "category" string. Global actions are forwarded to NavMainDirections so they can be reached from
 * this screen too. The private constructor leaves the companion's factory functions as the only
 * way to get these objects.
 */
package com.selvovia.woa.presentation.options

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

public class OptionsFragmentDirections private constructor() {
  /**
   * As a data class it compares equal to another instance with the same category; getArguments
   * builds a new Bundle on each call holding only that value under the key "category".
   */
  private data class ActionOptionsFragmentToPrivacyFragment(
    public val category: String = "privacy"
  ) : NavDirections {
    public override fun getActionId(): Int =
        com.selvovia.woa.R.id.action_optionsFragment_to_privacyFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("category", this.category)
        return result
      }
  }

  /**
   * The category defaults to "privacy" here too, the same value as the privacy action's default.
   */
  private data class ActionOptionsFragmentToTermsFragment(
    public val category: String = "privacy"
  ) : NavDirections {
    public override fun getActionId(): Int = com.selvovia.woa.R.id.action_optionsFragment_to_termsFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("category", this.category)
        return result
      }
  }

  public companion object {
    public fun actionOptionsFragmentToPersonalPreferencesFragment(): NavDirections =
        ActionOnlyNavDirections(com.selvovia.woa.R.id.action_optionsFragment_to_personalPreferencesFragment)

    public fun actionOptionsFragmentToEmailPreferencesFragment(): NavDirections =
        ActionOnlyNavDirections(com.selvovia.woa.R.id.action_optionsFragment_to_emailPreferencesFragment)

    public fun actionOptionsFragmentToFaqFragment(): NavDirections =
        ActionOnlyNavDirections(com.selvovia.woa.R.id.action_optionsFragment_to_faqFragment)

    /**
     * Calling this with no argument gives arguments with category = "privacy"; any other string is
     * passed through unchanged.
     */
    public fun actionOptionsFragmentToPrivacyFragment(category: String = "privacy"): NavDirections =
        ActionOptionsFragmentToPrivacyFragment(category)

    public fun actionOptionsFragmentToTermsFragment(category: String = "privacy"): NavDirections =
        ActionOptionsFragmentToTermsFragment(category)

    public fun actionOptionsFragmentToContactFragment(): NavDirections =
        ActionOnlyNavDirections(com.selvovia.woa.R.id.action_optionsFragment_to_contactFragment)

    /**
     * The arguments are handed to NavMainDirections as they are, so this returns the same
     * directions a caller on any other screen would get.
     */
    public fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    /**
     * Both body parameters may be null, and content is centred unless centerContent is passed as
     * false.
     */
    public fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true,
    ): NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
        styledBodyText, centerContent)

    public fun actionGlobalToEndPrestartDialog(): NavDirections =
        NavMainDirections.actionGlobalToEndPrestartDialog()

    public fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

    /**
     * Only action2 may be null; the other three strings are required.
     */
    public fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String,
    ): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(postType, action, action2,
        source)

    public fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        NavMainDirections.actionGlobalToAttachedUsersDialog(source)

    public fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        NavMainDirections.actionGlobalToUserDialog(profileable)
  }
}
