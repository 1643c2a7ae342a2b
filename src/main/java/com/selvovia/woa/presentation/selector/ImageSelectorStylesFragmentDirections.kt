/*
 * Exposes the image selector graph's two global navigation actions through a holder with a private
 * constructor. Its companion functions only forward to NavImageSelectorDirections, and forceSquare
 * defaults to false.
 */
package com.selvovia.woa.presentation.selector

import android.os.Bundle

import androidx.navigation.NavDirections

import com.selvovia.woa.NavImageSelectorDirections

class ImageSelectorStylesFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToCropFragment(
            options: Bundle,
            forceSquare: Boolean = false
        ): NavDirections =
            NavImageSelectorDirections.actionGlobalToCropFragment(options, forceSquare)

        fun actionGlobalToStylesFragment(): NavDirections =
            NavImageSelectorDirections.actionGlobalToStylesFragment()
    }
}
