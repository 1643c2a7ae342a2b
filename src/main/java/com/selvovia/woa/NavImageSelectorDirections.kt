/*
 * Builds the navigation directions for two global actions. The crop action carries a Bundle of
 * options and a forceSquare flag, while the styles action carries no arguments. The crop action is
 * a private data class, so its arguments are packed into a Bundle only when getArguments is
 * called.
 */
package com.selvovia.woa

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable

class NavImageSelectorDirections private constructor() {
  private data class ActionGlobalToCropFragment(
    val options: Bundle,
    val forceSquare: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_to_cropFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      // Bundle implements Parcelable, so options is stored with putParcelable under the key
      // "options". forceSquare then goes under its own key and is false unless the caller sets it.
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
        result.putParcelable("options", this.options as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
        result.putSerializable("options", this.options as Serializable)
      } else {
        throw UnsupportedOperationException(Bundle::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("forceSquare", this.forceSquare)
      return result
    }
  }

  companion object {
    fun actionGlobalToCropFragment(options: Bundle, forceSquare: Boolean = false):
        NavDirections = ActionGlobalToCropFragment(options, forceSquare)

    fun actionGlobalToStylesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_stylesFragment)
  }
}
