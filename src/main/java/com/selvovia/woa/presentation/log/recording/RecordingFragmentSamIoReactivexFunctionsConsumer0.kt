/*
 * Adapts a plain Kotlin function to the RxJava Consumer interface, and accept forwards each item,
 * unchanged, to that function.
 */
package com.selvovia.woa.presentation.log.recording

import io.reactivex.functions.Consumer

/* synthetic */ class RecordingFragmentSamIoReactivexFunctionsConsumer0 : Consumer<Any?> {
    private val function: (Any?) -> Unit

    constructor(function: (Any?) -> Unit) : super() {
        this.function = function
    }

    override fun accept(t: Any?) {
        function(t);
    }
}
