// Stand-in for uCrop's AspectRatio model (uCrop is not served here), in the form CropFragment builds it:
// a title and icon resource and the ratio's two sides.
package com.yalantis.ucrop.model

import android.os.Parcel
import android.os.Parcelable

/**
 * uCrop's own AspectRatio takes a String title and no icon.
 */
class AspectRatio(
    val aspectRatioTitle: Int,
    val iconRes: Int,
    val aspectRatioX: Float,
    val aspectRatioY: Float
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(aspectRatioTitle)
        dest.writeInt(iconRes)
        dest.writeFloat(aspectRatioX)
        dest.writeFloat(aspectRatioY)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AspectRatio> {
            override fun createFromParcel(source: Parcel) =
                AspectRatio(source.readInt(), source.readInt(), source.readFloat(), source.readFloat())

            override fun newArray(size: Int) = arrayOfNulls<AspectRatio>(size)
        }
    }
}
