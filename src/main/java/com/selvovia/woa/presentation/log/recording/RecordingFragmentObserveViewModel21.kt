package com.selvovia.woa.presentation.log.recording

/**
 * Observer that ignores the emitted value.
 */
object RecordingFragmentObserveViewModel21 : (Unit) -> Unit {
    /**
     * The Unit payload carries nothing, so the event itself is the whole signal.
     */
    override fun invoke(it: Unit) {
    }
}
