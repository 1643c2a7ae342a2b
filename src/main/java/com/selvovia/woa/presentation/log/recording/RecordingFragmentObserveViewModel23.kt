/*
 * Hands each emitted date-and-count pair, unchanged, to setDate on the view model it was built
 * with.
 */
package com.selvovia.woa.presentation.log.recording

import org.threeten.bp.LocalDate

class RecordingFragmentObserveViewModel23 : (Pair<LocalDate,Int>) -> Unit {
    private val model: RecordingViewModel

    /* synthetic */ constructor(model: RecordingViewModel) : super() {
        this.model = model
    }

    override fun invoke(p1: Pair<LocalDate,Int>) {
        model.setDate(p1)
    }
}
