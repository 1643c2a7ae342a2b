/*
 * Carries the single required "source" string for the attached-users dialog and converts it to and
 * from a navigation Bundle.
 */
package com.selvovia.woa.presentation.alert

import android.os.Bundle

import androidx.navigation.NavArgs

data class AttachedUsersDialogArgs(
    val source: String
) : NavArgs {
    /**
     * Writes under the key "source", the same key fromBundle reads, so a round trip yields an
     * equal object.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("source", this.source)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AttachedUsersDialogArgs {
            // Sets the class loader so that parcelable values in the bundle can be unmarshalled.
            bundle.classLoader = AttachedUsersDialogArgs::class.java.classLoader
            val __source : String?
            if (bundle.containsKey("source")) {
                __source = bundle.getString("source")
                // A key that is present with a null value is rejected like an absent key, so
                // fromBundle either returns a non-null source or throws IllegalArgumentException.
                if (__source == null) {
                    throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
            }
            return AttachedUsersDialogArgs(__source)
        }
    }
}
