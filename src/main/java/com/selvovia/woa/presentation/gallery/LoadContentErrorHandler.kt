/*
 * Error callback that sends each Throwable to logException and returns Unit.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.util.log.logException

internal object LoadContentErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = logException(throwable)
}
