/*
 * Error callback that hands every Throwable straight to logException, nothing more.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.util.log.logException

internal object FilterChangesErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = logException(throwable)
}
