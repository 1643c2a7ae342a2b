/*
 * Room row linking one user activity to one logged date, with its remote id and feels value. The
 * row is removed whenever its entry's date or its activity is deleted.
 */
package com.selvovia.woa.data.entries.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.data.entries.remote.RemoteEntryActivity
import org.threeten.bp.LocalDate

@Entity(
    tableName = "entry_activity", foreignKeys = [
        ForeignKey(
            entity = EntryEntity::class,
            parentColumns = ["recorded_on"],
            childColumns = ["local_logged_date"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = LocalActivity::class,
            parentColumns = ["id"],
            childColumns = ["user_activity_id"],
            onDelete = ForeignKey.CASCADE
        )
    ], indices = [
        Index(value = ["user_activity_id", "local_logged_date"], unique = true),
        Index(value = ["update_date"]), Index(name = "local_logged_date", value = ["local_logged_date"])
    ]
)
/**
 * id and feels may be null.
 */
data class EntryActivityEntity(
    @PrimaryKey @ColumnInfo val key: String,
    @ColumnInfo(name = "local_logged_date") val recordedOn: LocalDate,
    @ColumnInfo(name = "user_activity_id") val activityId: Long,

    @ColumnInfo(name = "id") val id: Long?,

    @ColumnInfo(name = "feels") val feels: Int?
) {

    /**
     * The key is the date's ISO text, a slash, then the activity id. This is the same pair the
     * unique index covers, so REPLACE overwrites the row for that activity on that day.
     */
    constructor(a: RemoteEntryActivity, recordedOn: LocalDate) : this(
        "$recordedOn/${a.userActivity.activity.id}",
        recordedOn,
        a.userActivity.activity.id,
        a.id, a.feelsValue
    )

}
