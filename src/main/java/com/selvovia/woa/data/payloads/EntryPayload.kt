/*
 * Builds a serializable entry from an Entry by formatting its date as year-month-day and
 * converting each activity into an EntryActivityPayload.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.entries.Entry
import com.selvovia.woa.data.entries.EntryActivity
import com.selvovia.woa.util.extensions.format

data class EntryPayload(
    @Serialize val recordedOn: String,
    @Serialize val userId: Long,
    @Serialize val entryActivities: List<EntryActivityPayload>,
    @Serialize var notes: String
) {
    /**
     * A non-null activities argument replaces entry.activities, so passing an empty list sends no
     * activities at all.
     */
    constructor(entry: Entry, activities: List<EntryActivity>?) : this(
        recordedOn = entry.recordedOn.format("yyyy-MM-dd"),
        userId = entry.userId,
        entryActivities = (activities ?: entry.activities).map { EntryActivityPayload(it) },
        notes = entry.notes
    )
}
