/*
 * Immutable remote form of one dated entry, holding point counts, status flags, optional notes,
 * its activities and five separate bonus lists.
 */
package com.selvovia.woa.data.entries.remote

import com.selvovia.woa.data.activitysummary.remote.RemoteBonus
import org.threeten.bp.LocalDate

/**
 * The class does not check that totalPoints equals activityPoints plus triviaPoints.
 */
data class RemoteEntry(
    val id: Long?,
    val recordedOn: LocalDate,
    val totalPoints: Int,
    val activityPoints: Int,
    val triviaPoints: Int,
    val isRecorded: Boolean,
    val manuallyRecorded: Boolean,
    val available: Boolean,
    val locked: Boolean,
    val noPossibleActivities: Boolean,
    val userId: Long,
    val notes: String?,
    val entryActivities: List<RemoteEntryActivity>,
    val giftedToSelf: List<RemoteBonus>,
    val giftedFromUser: List<RemoteBonus>,
    val giftedToUser: List<RemoteBonus>,
    val giftedFromAnonymous: List<RemoteBonus>,
    val giftedToAnonym: List<RemoteBonus>
)
