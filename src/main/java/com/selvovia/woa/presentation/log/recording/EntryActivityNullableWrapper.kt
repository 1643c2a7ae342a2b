/*
 * Wraps each EntryActivity in a Nullable, for use as an RxJava Function such as a map step.
 */
package com.selvovia.woa.presentation.log.recording

import com.selvovia.woa.data.entries.EntryActivity
import com.selvovia.woa.util.platform.Nullable

import io.reactivex.functions.Function

private object EntryActivityNullableWrapper : Function<EntryActivity, Nullable<EntryActivity>> {
    override fun apply(entryActivity: EntryActivity) = Nullable(entryActivity)
}
