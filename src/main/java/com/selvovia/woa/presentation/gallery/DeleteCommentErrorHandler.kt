/*
 * Error callback that forwards each Throwable it gets to logException.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.util.log.logException

internal object DeleteCommentErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = logException(throwable)
}
