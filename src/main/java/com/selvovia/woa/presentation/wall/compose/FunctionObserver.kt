/*
 * Wraps a Kotlin function as a LiveData Observer, passing each changed value to it unchanged.
 */
package com.selvovia.woa.presentation.wall.compose

import androidx.lifecycle.Observer

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any> {
    override fun onChanged(t: Any?) {
        function(t)
    }
}
