/*
 * Lets bonus points travel between Android components as a `Parcelable`. `writeToParcel` and
 * `CREATOR` must list the fields in the same order and with matching types.
 */
package com.selvovia.woa.data.work

import android.os.Parcel
import android.os.Parcelable
import com.selvovia.woa.data.payloads.BonusPointsFlags

/**
 * Bonus points a finished work earned (parentWorkId) and that may be given to another user's
 * work (targetWorkId). applied stays null until the owner keeps or declines them.
 */
data class BonusPoints(
    val id: Long,
    val earnedById: Long?,
    val earnedByName: String?,
    val earnedByFirstName: String?,
    val ownedById: Long?,
    val parentWorkId: Long?,
    val targetWorkId: Long?,
    val applied: Boolean?,
    val flags: BonusPointsFlags
) : Parcelable {

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // `writeValue` stores a type tag, so a null `Long` or `Boolean` survives, which
        // `writeLong` could not carry.
        parcel.writeValue(earnedById)
        parcel.writeString(earnedByName)
        parcel.writeString(earnedByFirstName)
        parcel.writeValue(ownedById)
        parcel.writeValue(parentWorkId)
        parcel.writeValue(targetWorkId)
        parcel.writeValue(applied)
        // Only `flags.anonymous` is written, as 1 or 0; reading rebuilds the flags through
        // `BonusPointsFlags(Boolean)`.
        parcel.writeInt(if (this.flags.anonymous) 1 else 0)
    }

    // Read back in the order writeToParcel writes
    companion object CREATOR : Parcelable.Creator<BonusPoints> {
        override fun createFromParcel(parcel: Parcel): BonusPoints = BonusPoints(
            parcel.readLong(),
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
            BonusPointsFlags(parcel.readInt() == 1)
        )

        override fun newArray(size: Int): Array<BonusPoints?> = arrayOfNulls(size)
    }
}
