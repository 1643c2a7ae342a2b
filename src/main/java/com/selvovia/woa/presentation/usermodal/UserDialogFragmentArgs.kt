/*
 * Moves one required CompactUser between a UserDialogFragmentArgs instance and a navigation Bundle
 * under the key "profileable". toBundle and fromBundle must use the same key string, and each
 * checks at runtime whether CompactUser is stored as Parcelable or Serializable.
 */
package com.selvovia.woa.presentation.usermodal

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.selvovia.woa.data.user.CompactUser

import java.io.Serializable

data class UserDialogFragmentArgs(
  val profileable: CompactUser
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is written with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(CompactUser::class.java)) {
      result.putParcelable("profileable", this.profileable as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CompactUser::class.java)) {
      result.putSerializable("profileable", this.profileable as Serializable)
    } else {
      throw UnsupportedOperationException(CompactUser::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): UserDialogFragmentArgs {
      // Set before reading so that a parcelled CompactUser can be rebuilt from this class's
      // loader.
      bundle.classLoader = UserDialogFragmentArgs::class.java.classLoader
      val __profileable : CompactUser?
      if (bundle.containsKey("profileable")) {
        if (Parcelable::class.java.isAssignableFrom(CompactUser::class.java) ||
            Serializable::class.java.isAssignableFrom(CompactUser::class.java)) {
          // The cast throws ClassCastException if the stored value is of some other type.
          __profileable = bundle.get("profileable") as CompactUser?
        } else {
          throw UnsupportedOperationException(CompactUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present with a null value and a key that is missing fail with different
        // messages.
        if (__profileable == null) {
          throw IllegalArgumentException("Argument \"profileable\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"profileable\" is missing and does not have an android:defaultValue")
      }
      return UserDialogFragmentArgs(__profileable)
    }
  }
}
