/*
 * An RxJava Action whose run method performs no work at all.
 */
package com.selvovia.woa.presentation.log.recording

import io.reactivex.functions.Action

internal object SaveNoteEditAction : Action{
    override fun run() {}
}
