/*
 * Passes each emitted flag to setVisibleOrGone on the layout given at construction, so the layout
 * follows the latest value.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.constraintlayout.widget.ConstraintLayout
import com.selvovia.woa.util.extensions.setVisibleOrGone

class RecordingFragmentObserveViewModel3 : (Boolean) -> Unit {
    private val layout: ConstraintLayout

    /* synthetic */ constructor(layout: ConstraintLayout) : super() {
        this.layout = layout
    }

    override fun invoke(p1: Boolean) {
        layout.setVisibleOrGone(p1)
    }
}
