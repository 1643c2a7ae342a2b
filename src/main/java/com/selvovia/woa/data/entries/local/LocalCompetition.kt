/*
 * Room row holding a competition's current week, enrollment state and scoring type, copied
 * directly from its remote form.
 */
package com.selvovia.woa.data.entries.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.selvovia.woa.data.promotion.Competition
import com.selvovia.woa.data.promotion.remote.RemoteCompetition

/**
 * Deleting a row cascades to its competition_week rows.
 */
@Entity(tableName = "competition")
data class LocalCompetition(
    @PrimaryKey @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "current_week") val currentWeek: Int,
    @ColumnInfo(name = "during_enrollment") val duringEnrollment: Boolean,
    @ColumnInfo(name = "scoring_type") val scoringType: Competition.ScoringType
) {

    /**
     * Field-for-field copy; no values are derived.
     */
    constructor(c: RemoteCompetition) : this(
        c.id, c.currentWeek,
        c.duringEnrollment, c.scoringType
    )
}
