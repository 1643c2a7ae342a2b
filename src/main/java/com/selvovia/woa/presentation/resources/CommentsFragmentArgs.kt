/*
 * Converts the comments screen's three required navigation arguments between a typed data class
 * and an Android Bundle. toBundle writes each value under a fixed key, and fromBundle reads the
 * same keys back. fromBundle throws IllegalArgumentException when any key is missing or either
 * string is null, so the key strings in both methods must stay identical.
 */
package com.selvovia.woa.presentation.resources

import android.os.Bundle
import androidx.navigation.NavArgs

data class CommentsFragmentArgs(
    val contentId: Long,
    val contentTitle: String,
    val contentType: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // These key strings must match the ones fromBundle checks, or a round trip fails as a
        // missing argument.
        result.putLong("contentId", this.contentId)
        result.putString("contentTitle", this.contentTitle)
        result.putString("contentType", this.contentType)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.classLoader = CommentsFragmentArgs::class.java.classLoader
            val __contentId : Long
            // The explicit containsKey check matters because getLong returns 0L for an absent key,
            // which would otherwise pass as a valid id of 0.
            if (bundle.containsKey("contentId")) {
                __contentId = bundle.getLong("contentId")
            } else {
                throw IllegalArgumentException("Required argument \"contentId\" is missing and does not have an android:defaultValue")
            }
            val __contentTitle : String?
            if (bundle.containsKey("contentTitle")) {
                __contentTitle = bundle.getString("contentTitle")
                // A key can be present yet map to null; this case gets its own error, separate
                // from a missing key.
                if (__contentTitle == null) {
                    throw IllegalArgumentException("Argument \"contentTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contentTitle\" is missing and does not have an android:defaultValue")
            }
            val __contentType : String?
            if (bundle.containsKey("contentType")) {
                __contentType = bundle.getString("contentType")
                if (__contentType == null) {
                    throw IllegalArgumentException("Argument \"contentType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contentType\" is missing and does not have an android:defaultValue")
            }
            return CommentsFragmentArgs(__contentId, __contentTitle, __contentType)
        }
    }
}
