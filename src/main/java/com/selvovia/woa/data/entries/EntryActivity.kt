/*
 * Pairs an activity with an optional feels value, built either from a stored row or for a new
 * entry that has no id yet.
 */
package com.selvovia.woa.data.entries

import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.data.entries.local.LocalEntryActivity

data class EntryActivity (
        val id: Long?,
        val feels: Int?,
        val activity: LocalActivity
) {
    /**
     * first() throws NoSuchElementException if userActivity is empty.
     */
    constructor(a: LocalEntryActivity) : this(
            id = a.entryActivity.id,
            feels = a.entryActivity.feels,
            activity = a.userActivity.first()
    )

    // extra constructor for a new entry activity, which has no ID
    constructor(a: LocalActivity, feels: Int) : this(
            id = null,
            feels = feels,
            activity = a
    )
}
