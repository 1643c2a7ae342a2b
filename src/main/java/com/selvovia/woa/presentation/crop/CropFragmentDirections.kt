/*
 * Builds the navigation actions used from the crop screen. The local action carries no arguments,
 * and the two global actions pass through to NavImageSelectorDirections.
 */
package com.selvovia.woa.presentation.crop

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selvovia.woa.NavImageSelectorDirections
import com.selvovia.woa.R

class CropFragmentDirections private constructor() {
    companion object {
        fun actionCropFragmentToImageSelectorCropResultsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_cropFragment_to_imageSelectorCropResultsFragment)

        /**
         * forceSquare defaults to false here as in CropFragmentArgs, so callers that omit it get a
         * crop without forced square.
         */
        fun actionGlobalToCropFragment(options: Bundle, forceSquare: Boolean = false): NavDirections {
            return NavImageSelectorDirections.actionGlobalToCropFragment(options, forceSquare)
        }

        fun actionGlobalToStylesFragment(): NavDirections =
                NavImageSelectorDirections.actionGlobalToStylesFragment()
    }
}
