/*
 * Carries the two arguments of the gallery details screen and converts them to and from a Bundle
 * under the keys showInput and postId, so values written by toBundle read back unchanged through
 * fromBundle.
 */
package com.selvovia.woa.presentation.gallery

import android.os.Bundle
import androidx.navigation.NavArgs

data class GalleryDetailsFragmentArgs(
  val showInput: Boolean = false,
  val postId: Long = -1
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("showInput", this.showInput)
    result.putLong("postId", this.postId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GalleryDetailsFragmentArgs {
      bundle.classLoader = GalleryDetailsFragmentArgs::class.java.classLoader
      val __showInput : Boolean
      // A missing key falls back to the constructor's default, so an empty Bundle yields showInput
      // false and postId -1.
      if (bundle.containsKey("showInput")) {
        __showInput = bundle.getBoolean("showInput")
      } else {
        __showInput = false
      }
      val __postId : Long
      if (bundle.containsKey("postId")) {
        __postId = bundle.getLong("postId")
      } else {
        __postId = -1L
      }
      return GalleryDetailsFragmentArgs(__showInput, __postId)
    }
  }
}
