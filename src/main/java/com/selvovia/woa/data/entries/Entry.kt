/*
 * Turns a stored LocalEntry into an immutable weekly record that the rest of the app can read. The
 * secondary constructor copies the stored fields, converts the joined activities and sorts them by
 * category, and sorts the joined gifts into five lists by gift type. hasGifts and
 * activityCountChanged are read-only checks on the resulting values.
 */
package com.selvovia.woa.data.entries

import com.selvovia.woa.data.activitysummary.Bonus
import com.selvovia.woa.data.activitysummary.local.LocalBonus
import com.selvovia.woa.data.entries.local.LocalEntry
import org.threeten.bp.LocalDate

data class Entry (
        val id: Long?,
        val weekNumber: Int,
        val recordedOn: LocalDate,

        val totalPoints: Int,
        val activityPoints: Int,
        val triviaPoints: Int,

        val isRecorded: Boolean,
        val manuallyRecorded: Boolean,
        val available: Boolean,
        val locked: Boolean,

        val userId: Long,
        val notes: String,

        val activities: List<EntryActivity>,

        val giftedToSelf: List<Bonus>,
        val giftedFromUser: List<Bonus>,
        val giftedToUser: List<Bonus>,
        val giftedFromAnonym: List<Bonus>,
        val giftedToAnonym: List<Bonus>
) {
    /**
     * Null notes become an empty string. sortedBy is stable, so activities that share a category
     * keep their stored order. Each gift goes to the list whose type it matches, and a gift
     * matching none of the five filters is left out.
     */
    constructor(e: LocalEntry) : this(
            id = e.entry.id,
            weekNumber = e.entry.weekNumber,
            recordedOn = e.entry.recordedOn,

            totalPoints = e.entry.totalPoints,
            activityPoints = e.entry.activityPoints,
            triviaPoints = e.entry.triviaPoints,

            isRecorded = e.entry.isRecorded,
            manuallyRecorded = e.entry.manuallyRecorded,
            available = e.entry.available,
            locked = e.entry.locked,

            userId = e.entry.userId,
            notes = e.entry.notes ?: "",

            activities = e.entryActivities
                    .map { ea -> EntryActivity(ea) }
                    .sortedBy { it.activity.category },

            giftedToSelf = e.gifts.filter { it.type == LocalBonus.GiftType.KEPT }.map { Bonus(it) },
            giftedFromUser = e.gifts.filter { it.type == LocalBonus.GiftType.RECEIVED_USER }.map { Bonus(it) },
            giftedToUser = e.gifts.filter { it.type == LocalBonus.GiftType.SENT_USER }.map { Bonus(it) },
            giftedFromAnonym = e.gifts.filter { it.type == LocalBonus.GiftType.RECEIVED_ANONYM }.map { Bonus(it) },
            giftedToAnonym = e.gifts.filter { it.type == LocalBonus.GiftType.SENT_ANONYM }.map { Bonus(it) }
    )

    /**
     * True as soon as any one of the five gift lists has an element.
     */
    fun hasGifts(): Boolean {
        return giftedToSelf.isNotEmpty() || giftedFromUser.isNotEmpty() || giftedToUser.isNotEmpty() || giftedFromAnonym.isNotEmpty() || giftedToAnonym.isNotEmpty()
    }

    /**
     * Since activities is non-null, the null check is true only when entry itself is null.
     * Otherwise the result compares counts only: 3 activities against 4 gives true, and two
     * different sets of 3 give false.
     */
    fun activityCountChanged(entry: Entry?): Boolean {
        val size = activities.size

        return entry?.activities == null || size != entry.activities.size
    }
}
