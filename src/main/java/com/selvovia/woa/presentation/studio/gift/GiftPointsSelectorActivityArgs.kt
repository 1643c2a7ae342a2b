/*
 * Carries one required BonusPoints value between navigation destinations by writing it into an
 * Android Bundle and reading it back. toBundle and fromBundle use the same "bonusPoints" key, so a
 * Bundle made by one can be read by the other. Both throw when BonusPoints is neither Parcelable
 * nor Serializable.
 */
package com.selvovia.woa.presentation.studio.gift

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.selvovia.woa.data.work.BonusPoints
import java.io.Serializable

data class GiftPointsSelectorActivityArgs(
    val bonusPoints: BonusPoints
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type that implements both is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(BonusPoints::class.java)) {
            result.putParcelable("bonusPoints", this.bonusPoints as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BonusPoints::class.java)) {
            result.putSerializable("bonusPoints", this.bonusPoints as Serializable)
        } else {
            throw UnsupportedOperationException(BonusPoints::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GiftPointsSelectorActivityArgs {
            // Setting the class loader lets the Bundle rebuild a Parcelable BonusPoints from the
            // app's own classes.
            bundle.classLoader = GiftPointsSelectorActivityArgs::class.java.classLoader
            val __bonusPoints : BonusPoints?
            if (bundle.containsKey("bonusPoints")) {
                if (Parcelable::class.java.isAssignableFrom(BonusPoints::class.java) ||
                    Serializable::class.java.isAssignableFrom(BonusPoints::class.java)) {
                    __bonusPoints = bundle.get("bonusPoints") as BonusPoints?
                } else {
                    throw UnsupportedOperationException(BonusPoints::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, and so is a missing key below,
                // so the returned args never hold null.
                if (__bonusPoints == null) {
                    throw IllegalArgumentException("Argument \"bonusPoints\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bonusPoints\" is missing and does not have an android:defaultValue")
            }
            return GiftPointsSelectorActivityArgs(__bonusPoints)
        }
    }
}
