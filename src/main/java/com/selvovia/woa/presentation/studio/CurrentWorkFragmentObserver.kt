package com.selvovia.woa.presentation.studio

import androidx.lifecycle.Observer

import kotlin.jvm.functions.Function1

// Adapts a Kotlin function to a LiveData observer
internal class CurrentWorkFragmentObserver(
    private val function: Function1<Any?, Any?>
) : Observer<Any?> {
    /**
     * Any value, including null, is passed straight to the wrapped function.
     */
    override fun onChanged(o: Any?) {
        function(o)
    }
}
