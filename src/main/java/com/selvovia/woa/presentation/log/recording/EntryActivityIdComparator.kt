/*
 * Orders EntryActivity values by ascending id, delegating the comparison to the standard
 * compareValues.
 */
package com.selvovia.woa.presentation.log.recording

import com.selvovia.woa.data.entries.EntryActivity

class EntryActivityIdComparator : Comparator<EntryActivity> {
    override fun compare(first: EntryActivity, second: EntryActivity): Int {
        return compareValues(first.id, second.id)
    }
}
