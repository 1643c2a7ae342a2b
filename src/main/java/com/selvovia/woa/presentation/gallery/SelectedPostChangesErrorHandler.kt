package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.util.log.logException

/**
 * Logs selected post stream failures so the error is not left unhandled.
 */
internal object SelectedPostChangesErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = logException(throwable)
}
