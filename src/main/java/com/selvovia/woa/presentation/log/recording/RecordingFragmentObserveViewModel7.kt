/*
 * Enables the TextView given at construction when the flag is true and disables it when the flag
 * is false.
 */
package com.selvovia.woa.presentation.log.recording

import android.widget.TextView

class RecordingFragmentObserveViewModel7 : (Boolean) -> Unit {
    private val view: TextView

    /* synthetic */ constructor(view: TextView) : super() {
        this.view = view
    }

    override fun invoke(p1: Boolean) {
        view.isEnabled = p1
    }
}
