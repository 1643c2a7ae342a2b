/*
 * A LiveData-style mapping function that reads the locked flag from an UpdatableEntry's entry.
 */
package com.selvovia.woa.presentation.log.recording

internal object LockedMapper : androidx.arch.core.util.Function<RecordingViewModel.UpdatableEntry, Boolean> {
    override fun apply(input: RecordingViewModel.UpdatableEntry): Boolean {
        return input.entry.locked
    }
}
