/*
 * Carries the four string arguments of the post options dialog and converts them to and from a
 * Bundle under keys named after each field. `fromBundle` requires every key to be present. It
 * rejects a null `postType`, `action` or `source` but accepts a null `action2`. `toBundle` always
 * writes all four keys, so its output passes `fromBundle`.
 */
package com.selvovia.woa.presentation.alert

import android.os.Bundle
import androidx.navigation.NavArgs

data class PostOptionsDialogArgs(
	val postType: String,
	val action: String,
	val action2: String?,
	val source: String
) : NavArgs {
	fun toBundle(): Bundle {
		val result = Bundle()
		result.putString("postType", this.postType)
		result.putString("action", this.action)
		result.putString("action2", this.action2)
		result.putString("source", this.source)
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): PostOptionsDialogArgs {
			// Sets the class loader on the bundle before any value is read from it.
			bundle.setClassLoader(PostOptionsDialogArgs::class.java.classLoader)
			val __postType : String?
			if (bundle.containsKey("postType")) {
				__postType = bundle.getString("postType")
				if (__postType == null) {
					throw IllegalArgumentException("Argument \"postType\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"postType\" is missing and does not have an android:defaultValue")
			}
			val __action : String?
			if (bundle.containsKey("action")) {
				__action = bundle.getString("action")
				if (__action == null) {
					throw IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
			}
			// The key must exist even though the value may be null. A bundle holding
			// `putString("action2", null)` gives `action2 = null`. A bundle without the key
			// throws.
			val __action2 : String?
			if (bundle.containsKey("action2")) {
				__action2 = bundle.getString("action2")
			} else {
				throw IllegalArgumentException("Required argument \"action2\" is missing and does not have an android:defaultValue")
			}
			val __source : String?
			if (bundle.containsKey("source")) {
				__source = bundle.getString("source")
				if (__source == null) {
					throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
			}
			return PostOptionsDialogArgs(__postType, __action, __action2, __source)
		}
	}
}
