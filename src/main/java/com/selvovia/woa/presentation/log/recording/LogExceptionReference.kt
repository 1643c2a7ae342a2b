/*
 * Function object that forwards every Throwable it receives to the logException extension.
 */
package com.selvovia.woa.presentation.log.recording

import com.selvovia.woa.util.log.logException

private object LogExceptionReference : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.logException()
    }
}
