package com.selvovia.woa.presentation.gallery

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an Rx [Consumer].
 */
internal class FunctionConsumerAdapter(private val function: Function1<Any?, Any>) : Consumer<Any?> {
    /**
     * The function's result is discarded so accept returns Unit as Consumer requires.
     */
    override fun accept(t: Any?) = function(t).let { /* Just return Unit */ }
}
