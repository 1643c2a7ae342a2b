/*
 * A mapping function that extracts the recordedOn LocalDate from the entry held by an
 * UpdatableEntry.
 */
package com.selvovia.woa.presentation.log.recording

import org.threeten.bp.LocalDate

internal object RecordedDateMapper : androidx.arch.core.util.Function<RecordingViewModel.UpdatableEntry, LocalDate> {
    override fun apply(input: RecordingViewModel.UpdatableEntry): LocalDate {
        return input.entry.recordedOn
    }
}
