/*
 * Room row for one day's entry, holding its points, state flags, owner and notes, and tied to a
 * competition week. The secondary constructor copies a RemoteEntry field by field and takes the
 * week number from the caller instead of the remote data. It stores hasActivities as the negation
 * of the remote noPossibleActivities flag. LocalEntry reads the row back together with its
 * activities and gifts.
 */
package com.selvovia.woa.data.entries.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.selvovia.woa.data.entries.remote.RemoteEntry
import org.threeten.bp.LocalDate

/**
 * Both foreign keys cascade. Deleting the parent competition or week row deletes the matching
 * entries, and entry_activity's own cascade on local_logged_date then removes their activities.
 */
@Entity(
    tableName = "entry", foreignKeys = [
        ForeignKey(
            entity = LocalCompetition::class,
            parentColumns = ["id"],
            childColumns = ["promotion_id"],
            onDelete = ForeignKey.CASCADE
        ), ForeignKey(
            entity = LocalCompetitionWeek::class,
            parentColumns = ["competition_week_id"],
            childColumns = ["competition_week_id"],
            onDelete = ForeignKey.CASCADE
        )
    ], indices = [Index(value = ["promotion_id"]), Index(value = ["competition_week_id"])]
)
/**
 * recorded_on is the primary key and the link to activities and gifts, so there is at most one
 * entry a date.
 */
data class EntryEntity(
    @ColumnInfo(name = "id") val id: Long?,

    @ColumnInfo(name = "competition_week_id") val weekNumber: Int,

    @PrimaryKey @ColumnInfo(name = "recorded_on") val recordedOn: LocalDate,

    @ColumnInfo(name = "total_points") val totalPoints: Int,
    @ColumnInfo(name = "trivia_points") val triviaPoints: Int,
    @ColumnInfo(name = "activity_points") val activityPoints: Int,

    @ColumnInfo(name = "recorded") val isRecorded: Boolean,
    @ColumnInfo(name = "logged") val manuallyRecorded: Boolean,
    @ColumnInfo(name = "available") val available: Boolean,
    @ColumnInfo(name = "locked") val locked: Boolean,
    @ColumnInfo(name = "has_activities") val hasActivities: Boolean,
    @ColumnInfo(name = "user_id") val userId: Long,
    @ColumnInfo(name = "notes") val notes: String?
) {

    /** Builds a local entry from its remote form, assigned to week [n]. */
    constructor(e: RemoteEntry, n: Int) : this(
        e.id, n, e.recordedOn,
        e.totalPoints, e.triviaPoints, e.activityPoints,
        e.isRecorded, e.manuallyRecorded, e.available, e.locked, !e.noPossibleActivities,
        e.userId, e.notes
    )
}
