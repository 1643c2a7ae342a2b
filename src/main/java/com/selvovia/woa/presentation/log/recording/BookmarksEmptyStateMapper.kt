/*
 * An RxJava mapping function that wraps each CustomContent, unchanged, in a Nullable so the stream
 * carries that wrapper type instead.
 */
package com.selvovia.woa.presentation.log.recording

import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.util.platform.Nullable

internal object BookmarksEmptyStateMapper : io.reactivex.functions.Function<CustomContent, Nullable<CustomContent>> {
    override fun apply(it: CustomContent): Nullable<CustomContent> {
        return Nullable(it)
    }
}
