/*
 * Forwards each received Throwable to logException, usable wherever a (Throwable) -> Unit fits.
 */
package com.selvovia.woa.presentation.log.recording

import com.selvovia.woa.util.log.logException

private class ActivityUpdatesErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        logException(error)
    }
}
