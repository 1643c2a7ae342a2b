/*
 * Exposes the navigation actions available from the detail screen by passing each call straight to
 * NavImageSelectorDirections. The private constructor leaves the companion functions as the only
 * entry points.
 */
package com.selvovia.woa.presentation.selector

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selvovia.woa.NavImageSelectorDirections

class ImageLibraryDetailFragmentDirections private constructor() {
    companion object {
        /**
         * The options bundle and forceSquare, which defaults to false, are passed through
         * unchanged.
         */
        fun actionGlobalToCropFragment(options: Bundle, forceSquare: Boolean = false): NavDirections {
            return NavImageSelectorDirections.actionGlobalToCropFragment(options, forceSquare)
        }

        fun actionGlobalToStylesFragment(): NavDirections {
            return NavImageSelectorDirections.actionGlobalToStylesFragment()
        }
    }
}
