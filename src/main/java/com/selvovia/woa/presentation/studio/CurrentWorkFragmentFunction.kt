package com.selvovia.woa.presentation.studio

import io.reactivex.functions.Function

import kotlin.jvm.functions.Function1

// Adapts a Kotlin function to an Rx mapping function
internal class CurrentWorkFragmentFunction(
    private val function: Function1<Any?, Any?>
) : Function<Any?, Any?> {
    /**
     * Returns whatever the wrapped function returns, null included.
     */
    override fun apply(o: Any): Any? = function(o)
}
