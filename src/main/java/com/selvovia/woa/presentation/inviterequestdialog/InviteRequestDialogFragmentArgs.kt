/*
 * Packs and unpacks the single required "type" argument of the invite/request dialog to and from a
 * Bundle. toBundle and fromBundle use the same "type" key, so a Bundle made by one can be read
 * back by the other, and fromBundle rejects a missing or null value with IllegalArgumentException.
 */
package com.selvovia.woa.presentation.inviterequestdialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class InviteRequestDialogFragmentArgs(
    val type: InviteRequestDialogType
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // InviteRequestDialogType is an enum, and every enum is Serializable but not Parcelable,
        // so this test fails and the value is stored through putSerializable below.
        if (Parcelable::class.java.isAssignableFrom(InviteRequestDialogType::class.java)) {
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InviteRequestDialogType::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(InviteRequestDialogType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InviteRequestDialogFragmentArgs {
            // The class loader is set before reading so that the stored enum value is resolved
            // with this app's classes.
            bundle.classLoader = InviteRequestDialogFragmentArgs::class.java.classLoader
            val __type : InviteRequestDialogType?
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(InviteRequestDialogType::class.java) ||
                        Serializable::class.java.isAssignableFrom(InviteRequestDialogType::class.java)) {
                    __type = bundle.get("type") as InviteRequestDialogType?
                } else {
                    throw UnsupportedOperationException(InviteRequestDialogType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected here, which keeps the
                // constructor's non-null parameter type.
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return InviteRequestDialogFragmentArgs(__type)
        }
    }
}
