/*
 * Holds the single "category" navigation argument and converts it to and from a Bundle. When the
 * key is missing, the value defaults to "privacy".
 */
package com.selvovia.woa.presentation.options.privacy

import android.os.Bundle

import androidx.navigation.NavArgs

data class LegalityFragmentArgs(
  val category: String = "privacy"
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("category", this.category)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LegalityFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(LegalityFragmentArgs::class.java.classLoader)
      val __category : String?
      if (bundle.containsKey("category")) {
        __category = bundle.getString("category")
        // A key that is present but holds null is rejected, while a missing key falls back to the
        // default.
        if (__category == null) {
          throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
        }
      } else {
        __category = "privacy"
      }
      return LegalityFragmentArgs(__category)
    }
  }
}
