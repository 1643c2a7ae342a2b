/*
 * Parcelable activity record whose two flags decide which UI indicators appear; it writes its
 * fields to a Parcel and the CREATOR rebuilds them in the same order.
 */
package com.selvovia.woa.data.activities

import android.os.Parcel
import android.os.Parcelable

data class Activity(val name: String,
                    val type: String,
                    val content: String,
                    val triviaAnswered: Boolean,
                    val added: Boolean,
                    val points: Int) :
    Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; a null parcel yields empty
     * strings, false flags and zero points.
     */
    constructor(parcel: Parcel?) : this(parcel?.readString() ?: "",
                                        parcel?.readString() ?: "",
                                        parcel?.readString() ?: "",
                                        parcel?.readInt() == 1,
                                        parcel?.readInt() == 1,
                                        parcel?.readInt() ?: 0) {
    }

    /**
     * Trivia shows only when the activity is neither answered nor added; for example,
     * triviaAnswered=false with added=true gives false here, while showAdded gives true.
     */
    fun showTrivia(): Boolean = triviaAnswered.not() && added.not()
    fun showAdded(): Boolean = added
    fun showPoints(): Boolean = triviaAnswered

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(name)
        dest?.writeString(type)
        dest?.writeString(content)
        // Booleans are stored as ints, 1 for true, and read back by comparing to 1.
        dest?.writeInt(if (triviaAnswered) 1 else 0)
        dest?.writeInt(if (added) 1 else 0)
        dest?.writeInt(points)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Activity> {
        override fun createFromParcel(source: Parcel?): Activity {
            return Activity(source)
        }

        override fun newArray(size: Int): Array<Activity?> {
            return arrayOfNulls(size)
        }
    }
}
