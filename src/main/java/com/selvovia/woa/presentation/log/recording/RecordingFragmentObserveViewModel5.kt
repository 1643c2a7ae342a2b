/*
 * Writes each emitted text into the TextView given at construction, and assigns a null emission as
 * is rather than skipping it.
 */
package com.selvovia.woa.presentation.log.recording

import android.widget.TextView

class RecordingFragmentObserveViewModel5 : (CharSequence?) -> Unit {
    private val view: TextView

    /* synthetic */ constructor(view: TextView) : super() {
        this.view = view
    }

    override fun invoke(p1: CharSequence?) {
        view.text = p1
    }
}
