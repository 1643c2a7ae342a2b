/*
 * Adapts a Kotlin lambda to a LiveData Observer, passing each changed value straight through.
 */
package com.selvovia.woa.presentation.wall.all

import androidx.lifecycle.Observer

internal class WallPostListObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        function.invoke(o)
    }
}
