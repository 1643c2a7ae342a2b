/*
 * Adapts a one-argument function into an RxJava Consumer, calling it and discarding its result.
 */
package com.selvovia.woa.presentation.log.recording

import io.reactivex.functions.Consumer

internal class FunctionConsumerAdapter(private val function: (unknown: Any?) -> Any): Consumer<Any?> {
    override fun accept(unknown: Any?) {
        function(unknown)
    }
}
