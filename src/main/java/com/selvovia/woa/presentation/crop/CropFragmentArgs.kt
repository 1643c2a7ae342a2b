/*
 * Carries the crop screen's arguments through a Bundle. toBundle writes options and forceSquare
 * under fixed keys, and fromBundle reads them back under the same keys. options must be present
 * and non-null, and forceSquare defaults to false.
 */
package com.selvovia.woa.presentation.crop

import android.os.Bundle
import androidx.navigation.NavArgs

data class CropFragmentArgs(
    val options: Bundle,
    val forceSquare: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelable("options", this.options)
        result.putBoolean("forceSquare", this.forceSquare)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CropFragmentArgs {
            // Setting the class loader lets values stored in the bundle be unmarshalled with the
            // app's classes.
            bundle.classLoader = CropFragmentArgs::class.java.classLoader
            val __options : Bundle?
            if (bundle.containsKey("options")) {
                __options = bundle.get("options") as Bundle?
                if (__options == null) {
                    // A key that is present but holds null gets its own message, which keeps it
                    // apart from a missing key.
                    throw IllegalArgumentException("Argument \"options\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"options\" is missing and does not have an android:defaultValue")
            }
            val __forceSquare : Boolean
            if (bundle.containsKey("forceSquare")) {
                __forceSquare = bundle.getBoolean("forceSquare")
            } else {
                 // A missing flag falls back to false, the same as the constructor default, so a
                 // bundle without it still gives a valid instance.
                 __forceSquare = false
            }
            return CropFragmentArgs(__options, __forceSquare)
        }
    }
}
