/*
 * Carries the alert dialog's navigation arguments and converts them to and from a Bundle under the
 * keys titleText, bodyText, styledBodyText and centerContent. toBundle writes every field.
 * fromBundle reads them back, fails when the title is absent or null, and uses the constructor
 * defaults for the other absent keys.
 */
package com.selvovia.woa.presentation.alert

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.selvovia.woa.data.base.CharSequenceParcelable
import java.io.Serializable

data class SimpleAlertDialogArgs(
    val titleText: String,
    val bodyText: String? = null,
    val styledBodyText: CharSequenceParcelable?=null,
    val centerContent: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("titleText", this.titleText)
        result.putString("bodyText", this.bodyText)
        // Parcelable is checked first, so a CharSequenceParcelable that implements both is stored
        // as a Parcelable. If it implements neither, no styledBodyText entry is written.
        if (Parcelable::class.java.isAssignableFrom(CharSequenceParcelable::class.java)) {
            result.putParcelable("styledBodyText", this.styledBodyText as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CharSequenceParcelable::class.java)) {
            result.putSerializable("styledBodyText", this.styledBodyText as Serializable?)
        }

        result.putBoolean("centerContent", this.centerContent)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SimpleAlertDialogArgs {
            // The class loader is set before any read so that a CharSequenceParcelable stored in
            // the bundle can be unmarshalled with the app's classes.
            bundle.classLoader = SimpleAlertDialogArgs::class.java.classLoader
            if (!bundle.containsKey("titleText")) {
                throw IllegalArgumentException("Required argument \"titleText\" is missing and does not have an android:defaultValue")
            } else {
                val titleText = bundle.getString("titleText")
                if (titleText == null) {
                    throw IllegalArgumentException("Argument \"titleText\" is marked as non-null but was passed a null value.")
                } else {
                    // An absent key and a key stored with null both give null here.
                    var bodyText: String?
                    bodyText = if (bundle.containsKey("bodyText")) {
                        bundle.getString("bodyText")
                    } else {
                        null
                    }

                    var styledBodyText:CharSequenceParcelable?=null
                    if (bundle.containsKey("styledBodyText")) {
                        if (!Parcelable::class.java.isAssignableFrom(CharSequenceParcelable::class.java) && !Serializable::class.java.isAssignableFrom(
                                CharSequenceParcelable::class.java
                            )
                        ) {
                            throw UnsupportedOperationException(
                                CharSequenceParcelable::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                            )
                        }

                        // Reads whichever form toBundle used and casts it back, and a stored null
                        // stays null.
                        styledBodyText = bundle.get("styledBodyText") as CharSequenceParcelable?

                    }
                    // Example: a bundle holding only titleText "Hi" yields
                    // SimpleAlertDialogArgs("Hi", null, null, true).
                    val centerContent = if (bundle.containsKey("centerContent")) {
                        bundle.getBoolean("centerContent")
                    } else {
                        true
                    }

                    return SimpleAlertDialogArgs(titleText, bodyText,styledBodyText, centerContent)
                }
            }
        }
    }
}
