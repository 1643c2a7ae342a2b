/*
 * An RxJava consumer that accepts a list of Work and discards it.
 */
package com.selvovia.woa.presentation.log.recording

import com.selvovia.woa.data.work.Work

internal object AcceptGiftConsumer : io.reactivex.functions.Consumer<List<Work>> {
    override fun accept(t: List<Work>) {}
}
