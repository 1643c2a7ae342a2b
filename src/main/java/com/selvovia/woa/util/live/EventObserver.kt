package com.selvovia.woa.util.live

import androidx.lifecycle.Observer

/**
 * Calls [onEvent] only for events that have not been handled yet.
 */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<LiveEvent<T>> {
    override fun onChanged(event: LiveEvent<T>?) {
        // A null event, or one already handled, is ignored.
        event?.getContentIfNotHandled()?.let { onEvent(it) }
    }
}
