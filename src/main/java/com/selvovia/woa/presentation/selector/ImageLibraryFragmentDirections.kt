/*
 * Builds the NavDirections used when leaving the image library. The one private action opens the
 * detail screen and carries the shared-element name as the "transitionName" argument. The two
 * global actions delegate to NavImageSelectorDirections. The private constructor leaves the
 * companion as the only entry point.
 */
package com.selvovia.woa.presentation.selector

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selvovia.woa.NavImageSelectorDirections
import com.selvovia.woa.R

class ImageLibraryFragmentDirections private constructor() {
  private data class ActionImageLibraryFragmentToImageLibraryDetailFragment(
    public val transitionName: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_imageLibraryFragment_to_imageLibraryDetailFragment

    /**
     * A new Bundle is built on each call, so callers can change it without affecting this action.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("transitionName", this.transitionName)
        return result
      }
  }

  public companion object {
    public fun actionImageLibraryFragmentToImageLibraryDetailFragment(transitionName: String):
        NavDirections = ActionImageLibraryFragmentToImageLibraryDetailFragment(transitionName)

    public fun actionGlobalToCropFragment(options: Bundle, forceSquare: Boolean = false):
        NavDirections = NavImageSelectorDirections.actionGlobalToCropFragment(options, forceSquare)

    public fun actionGlobalToStylesFragment(): NavDirections =
        NavImageSelectorDirections.actionGlobalToStylesFragment()
  }
}
