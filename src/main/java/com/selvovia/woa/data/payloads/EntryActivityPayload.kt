/*
 * Holds an entry activity's id, feels value and user activity as fields marked for serialization.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.entries.EntryActivity

data class EntryActivityPayload(
    @Serialize val id: Long?,
    @Serialize val feelsValue: Int?,
    @Serialize val userActivity: UserActivityPayload
) {
    /**
     * Copies the entry's feels into feelsValue and wraps its activity.
     */
    constructor(entryActivity: EntryActivity) : this(
        entryActivity.id,
        entryActivity.feels,
        UserActivityPayload(entryActivity.activity)
    )
}
