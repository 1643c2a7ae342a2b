/*
 * Adapts a Kotlin lambda to an RxJava Consumer, passing each value on unchanged.
 */
package com.selvovia.woa.presentation.wall.all

import io.reactivex.functions.Consumer

internal class WallPostListConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(o: Any?) {
        function.invoke(o)
    }
}
