/*
 * Room row for one named week of a competition, built from the remote week plus a competition id
 * supplied by the caller.
 */
package com.selvovia.woa.data.entries.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.selvovia.woa.data.promotion.remote.RemoteCompetitionWeek

/**
 * The composite key lets the same week number appear under different competitions. Deleting the
 * competition deletes its weeks.
 */
@Entity(
    tableName = "competition_week", primaryKeys = ["competition_week_id", "promotion_id"],
    indices = [Index(value = ["promotion_id"])], foreignKeys = [
        ForeignKey(
            entity = LocalCompetition::class,
            parentColumns = ["id"],
            childColumns = ["promotion_id"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class LocalCompetitionWeek(
    @ColumnInfo(name = "competition_week_id") val weekNumber: Int,
    @ColumnInfo(name = "promotion_id") val promotionId: Long,
    @ColumnInfo(name = "active") val active: Boolean,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "description") val description: String,
    @ColumnInfo(name = "ribbon_image_url") val ribbonImageUrl: String?
) {

    /**
     * The ribbon URL comes from teamCompletedImage, and id becomes promotionId.
     */
    constructor(c: RemoteCompetitionWeek, id: Long) : this(
        c.weekNumber, id, c.active,
        c.name, c.description, c.teamCompletedImage.url
    )
}
