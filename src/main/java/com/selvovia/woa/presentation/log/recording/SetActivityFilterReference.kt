/*
 * Function object forwarding each boolean it receives to the view model's setActivityFilter.
 */
package com.selvovia.woa.presentation.log.recording

private class SetActivityFilterReference(private val model: RecordingViewModel) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        model.setActivityFilter(p1)
    }
}
