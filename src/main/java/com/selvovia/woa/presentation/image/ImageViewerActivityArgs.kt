/*
 * Carries the two required string arguments for the image viewer and converts them to and from a
 * Bundle under the keys "imageUrl" and "transitionName". fromBundle rejects a missing key and a
 * null value alike with IllegalArgumentException, so any instance it returns holds two non-null
 * strings.
 */
package com.selvovia.woa.presentation.image

import android.os.Bundle
import androidx.navigation.NavArgs

/** ImageViewerActivityArgs args. */

data class ImageViewerActivityArgs(
  val imageUrl: String,
  val transitionName: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("imageUrl", this.imageUrl)
      result.putString("transitionName", this.transitionName)
      return result
    }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ImageViewerActivityArgs {
      // Sets the loader the bundle uses to unparcel its contents with this module's classes.
      bundle.classLoader = ImageViewerActivityArgs::class.java.classLoader
      val __imageUrl : String?
      if (bundle.containsKey("imageUrl")) {
        // containsKey comes first because getString returns null both for an absent key and for a
        // stored null, and each case gets its own message.
        __imageUrl = bundle.getString("imageUrl")
        if (__imageUrl == null) {
          throw IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value.")
        }
        } else {
          throw IllegalArgumentException("Required argument \"imageUrl\" is missing and does not have an android:defaultValue")
        }
        val __transitionName : String?
        if (bundle.containsKey("transitionName")) {
          __transitionName = bundle.getString("transitionName")
          if (__transitionName == null) {
            throw IllegalArgumentException("Argument \"transitionName\" is marked as non-null but was passed a null value.")
          }
          } else {
            throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
          }
          return ImageViewerActivityArgs(__imageUrl, __transitionName)
        }
      }
    }
