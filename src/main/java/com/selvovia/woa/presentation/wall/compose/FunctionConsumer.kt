/*
 * Wraps a Kotlin function as an RxJava Consumer, passing each accepted value to it unchanged.
 */
package com.selvovia.woa.presentation.wall.compose

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(t: Any?) {
        function(t)
    }
}
