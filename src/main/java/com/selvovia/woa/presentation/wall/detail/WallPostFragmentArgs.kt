/*
 * Carries the navigation arguments of the wall post detail screen, a post id and a showInput flag.
 * They move to and from a Bundle under the keys "postId" and "showInput".
 */
package com.selvovia.woa.presentation.wall.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class WallPostFragmentArgs(
    val postId: Long,
    val showInput: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putLong("postId", this.postId)
        __result.putBoolean("showInput", this.showInput)
        return __result
    }

    companion object {
        @Suppress("CanBeVal", "LocalVariableName")
        @JvmStatic
        fun fromBundle(bundle: Bundle): WallPostFragmentArgs {
            bundle.classLoader = WallPostFragmentArgs::class.java.classLoader
            val __postId : Long
            // postId has no default, so a bundle without it fails with IllegalArgumentException
            // instead of yielding an id.
            if (bundle.containsKey("postId")) {
                __postId = bundle.getLong("postId")
            } else {
                throw IllegalArgumentException("Required argument \"postId\" is missing and does not have an android:defaultValue")
            }
            val __showInput : Boolean
            // showInput is optional and falls back to false, the same value the constructor uses.
            // So fromBundle(WallPostFragmentArgs(5).toBundle()) gives back postId 5 and showInput
            // false.
            if (bundle.containsKey("showInput")) {
                __showInput = bundle.getBoolean("showInput")
            } else {
                __showInput = false
            }
            return WallPostFragmentArgs(__postId, __showInput)
        }
    }
}
