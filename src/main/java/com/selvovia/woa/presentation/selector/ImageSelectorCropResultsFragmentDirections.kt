/*
 * Gives this fragment named navigation actions that return the nav graph's global directions
 * unchanged.
 */
package com.selvovia.woa.presentation.selector

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selvovia.woa.NavImageSelectorDirections

// Forwards to the global actions of the image selector nav graph.
class ImageSelectorCropResultsFragmentDirections private constructor() {
  companion object {
    /**
     * forceSquare defaults to false, so a caller can pass just the crop options bundle.
     */
    fun actionGlobalToCropFragment(options: Bundle, forceSquare: Boolean = false): NavDirections =
        NavImageSelectorDirections.actionGlobalToCropFragment(options, forceSquare)

    fun actionGlobalToStylesFragment(): NavDirections =
        NavImageSelectorDirections.actionGlobalToStylesFragment()
  }
}
