/*
 * Error callback forwarding each received Throwable to logException.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.util.log.logException

internal object InitPagingErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = logException(throwable)
}
