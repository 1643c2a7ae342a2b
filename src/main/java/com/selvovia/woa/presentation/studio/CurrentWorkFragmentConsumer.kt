package com.selvovia.woa.presentation.studio

import io.reactivex.functions.Consumer

import kotlin.jvm.functions.Function1

// Adapts a Kotlin function to an Rx consumer
internal class CurrentWorkFragmentConsumer(private val function: Function1<Any?, Any?>) :
    Consumer<Any?> {
    /**
     * Any value, including null, is passed straight to the wrapped function.
     */
    override fun accept(o: Any?) {
        function(o)
    }
}
