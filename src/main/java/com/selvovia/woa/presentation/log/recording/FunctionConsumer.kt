package com.selvovia.woa.presentation.log.recording

import io.reactivex.functions.Consumer

/**
 * Wrap a one-args function into a RxJava consumer.
 */
class FunctionConsumer(private val function: (unknown: Any?) -> Any): Consumer<Any?> {
    /**
     * The function's return value is discarded; any thrown exception propagates to RxJava.
     */
    override fun accept(unknown: Any?) {
        function(unknown)
    }

}
