/*
 * Adapts a plain Kotlin function to the LiveData Observer interface, and onChanged hands each
 * value, including null, to that function.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.lifecycle.Observer

/* synthetic */ class RecordingFragmentSamAndroidxLifecycleObserver0 : Observer<Any?> {
    private val function: (Any?) -> Unit

    constructor(function: (Any?) -> Unit) : super() {
        this.function = function
    }

    override fun onChanged(o: Any?) {
        function(o);
    }
}
