/*
 * Room query result: one embedded entry-activity row plus every LocalActivity row whose id equals
 * its user_activity_id column.
 */
package com.selvovia.woa.data.entries.local

import androidx.room.Embedded
import androidx.room.Relation
import com.selvovia.woa.data.activities.LocalActivity

class LocalEntryActivity {
    @Embedded
    lateinit var entryActivity: EntryActivityEntity
    @Relation(parentColumn = "user_activity_id", entityColumn = "id")
    lateinit var userActivity: List<LocalActivity>
}
