/*
 * Room fills this holder with one entry row plus the activities and gifts whose local_logged_date
 * equals its recorded_on.
 */
package com.selvovia.woa.data.entries.local

import androidx.room.Embedded
import androidx.room.Relation
import com.selvovia.woa.data.activitysummary.local.LocalBonus

class LocalEntry {
    @Embedded
    lateinit var entry: EntryEntity

    /**
     * A date without activities gives an empty list.
     */
    @Relation(entity = LocalEntryActivity::class, parentColumn = "recorded_on", entityColumn = "local_logged_date")
    lateinit var entryActivities: List<LocalEntryActivity>

    @Relation(parentColumn = "recorded_on", entityColumn = "local_logged_date")
    lateinit var gifts: List<LocalBonus>
}
