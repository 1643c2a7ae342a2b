/*
 * Holds this screen's single required argument, transitionName, and moves it to and from a Bundle
 * under the key "transitionName". toBundle writes the string. fromBundle reads it back and throws
 * IllegalArgumentException when the key is absent or its value is null, so a built instance always
 * has a non-null name.
 */
package com.selvovia.woa.presentation.selector

import android.os.Bundle
import androidx.navigation.NavArgs

data class ImageLibraryDetailFragmentArgs(
        val transitionName: String
) : NavArgs {
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("transitionName", transitionName)
        }
    }

    companion object {
        @JvmStatic fun fromBundle(bundle: Bundle): ImageLibraryDetailFragmentArgs {
            // Sets the class loader before any read from the bundle.
            bundle.classLoader = ImageLibraryDetailFragmentArgs::class.java.classLoader
            val __transitionName : String?
            if (bundle.containsKey("transitionName")) {
                __transitionName = bundle.getString("transitionName")
                // The key can be present but hold null, which is rejected just like a missing key.
                if (__transitionName == null) {
                    throw IllegalArgumentException("Argument \"transitionName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
            }
            return ImageLibraryDetailFragmentArgs(__transitionName)
        }
    }
}
