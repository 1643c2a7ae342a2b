/*
 * Error callback that passes every Throwable on to logException.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.util.log.logException

internal object LikeClickErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = logException(throwable)
}
