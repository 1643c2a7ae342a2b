/*
 * Reports any Throwable it receives through logException, usable as an error callback.
 */
package com.selvovia.woa.presentation.log.recording

import com.selvovia.woa.util.log.logException

internal object LoadCustomContentErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        logException(error)
    }
}
