/*
 * Carries the single required userId argument between a Bundle and a typed value: toBundle writes
 * it under the "userId" key and fromBundle reads it back, rejecting any bundle that lacks it.
 */
package com.selvovia.woa.presentation.wall.following

import android.os.Bundle
import androidx.navigation.NavArgs

data class FollowedUserPostsListFragmentArgs(
    val userId: Long
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("userId", this.userId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FollowedUserPostsListFragmentArgs {
            bundle.classLoader = FollowedUserPostsListFragmentArgs::class.java.classLoader
            val __userId : Long
            // A stored value of 0 still passes this check; only an absent key throws.
            if (bundle.containsKey("userId")) {
                __userId = bundle.getLong("userId")
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            return FollowedUserPostsListFragmentArgs(__userId)
        }
    }
}
