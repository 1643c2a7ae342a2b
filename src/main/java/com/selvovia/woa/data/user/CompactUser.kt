/*
 * Keeps only a user's id, name and image URL as a Profileable that can be passed through an
 * Android Parcel. Every other Profileable query returns null, or Friendship.Status.NONE for
 * status, because no such data is held. The secondary constructor copies the three values from any
 * Profileable. writeToParcel and CREATOR must keep the same field order: id, name, then imageUrl.
 */
package com.selvovia.woa.data.user

import android.os.Parcel
import android.os.Parcelable

import com.selvovia.woa.data.friends.Friendship

data class CompactUser(
    val id: Long,
    val name: String,
    val imageUrl: String?
) : Profileable, Parcelable {
    override fun friendship(): Friendship? {
        return null
    }

    override fun progress(): Int? {
        return null
    }

    override fun complete(): Int? {
        return null
    }

    override fun totalProgress(): Int? {
        return null
    }

    override fun fullName(): String? {
        return name
    }

    override fun imageUrl(): String? {
        return imageUrl
    }

    override fun locationName(): String? {
        return null
    }

    override fun status(): Friendship.Status {
        return Friendship.Status.NONE
    }

    override fun friendshipId(): Long? {
        return null
    }

    override fun userId(): Long? {
        return id
    }

    override fun teamName(): String? {
        return null
    }

    /**
     * A null userId becomes 0 and a null fullName becomes "", so id and name are never null here.
     */
    constructor(u: Profileable) : this(u.userId() ?: 0, u.fullName() ?: "", u.imageUrl())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<CompactUser> {
        override fun createFromParcel(parcel: Parcel): CompactUser {
            // The name string is forced non-null because writeToParcel always writes the non-null
            // name in that slot.
            return CompactUser(parcel.readLong(), parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<CompactUser?> {
            return arrayOfNulls(size)
        }
    }
}
