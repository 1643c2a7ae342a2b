/*
 * Wraps a CharSequence so it can travel in a Parcel. Writing and reading both go through the
 * TextUtils CharSequence parceling pair, so the two sides stay symmetric and supported text spans
 * can survive the round trip.
 */
package com.selvovia.woa.data.base

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class CharSequenceParcelable(val data: CharSequence) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        TextUtils.writeToParcel(data, parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CharSequenceParcelable> = object : Parcelable.Creator<CharSequenceParcelable> {

            // Must read back exactly what writeToParcel wrote. CHAR_SEQUENCE_CREATOR is the
            // reading counterpart of TextUtils.writeToParcel.
            override fun createFromParcel(parcel: Parcel): CharSequenceParcelable = CharSequenceParcelable(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<CharSequenceParcelable?> = arrayOfNulls(size)
        }

    }
}
