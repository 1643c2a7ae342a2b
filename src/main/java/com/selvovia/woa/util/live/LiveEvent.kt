package com.selvovia.woa.util.live

/**
 * A value posted through LiveData that is handled only once, so an observer re-attached after a
 * configuration change does not act on it again.
 */
class LiveEvent<out T>(private val content: T) {

    /**
     * Set only by getContentIfNotHandled, so peekContent does not use up the event.
     */
    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time and null afterwards.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content whether or not it has been handled.
     */
    fun peekContent(): T = content
}
