/*
 * LiveData helpers that drop consecutive equal values, route a source through a mediator callback,
 * pair the latest values of two sources and set one-shot LiveEvent wrappers.
 */
package com.selvovia.woa.util.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.util.live.LiveEvent

fun <T : Any> LiveData<T>.distinct() = Transformations.distinctUntilChanged(this)

/**
 * The callback receives the mediator and each new value and must set the mediator's value itself,
 * or nothing is emitted.
 */
fun <T : Any> LiveData<T>.mediate(mediatorFunction: (MediatorLiveData<T>, T) -> Unit): LiveData<T> {
    val mediatorData = MediatorLiveData<T>()

    mediatorData.addSource(this) { mediatorFunction(mediatorData, it) }

    return mediatorData
}

/**
 * Emits a pair only after both sources hold non-null values; for example, A=1 then B="x" gives
 * (1,"x"), and a later null from either source resets the output to null.
 */
fun <A : Any, B : Any> LiveData<A>.combineLatest(b: LiveData<B>) = MediatorLiveData<Pair<A, B>>().apply {
    var lastA: A? = null
    var lastB: B? = null

    addSource(this@combineLatest) {
        // Reset value if "null" state is reached.
        if (it == null && value != null) {
            value = null
        }

        lastA = it
        if (lastA != null && lastB != null) this.value = lastA!! to lastB!!
    }
    addSource(b) {
        // Reset value if "null" state is reached.
        if (it == null && value != null) {
            value = null
        }

        lastB = it
        if (lastA != null && lastB != null) this.value = lastA!! to lastB!!
    }
}

fun MutableLiveData<LiveEvent<Unit>>.newEvent() {
    this.value = LiveEvent(Unit)
}

fun <T> MutableLiveData<LiveEvent<T>>.newEvent(item: T) {
    this.value = LiveEvent(item)
}
