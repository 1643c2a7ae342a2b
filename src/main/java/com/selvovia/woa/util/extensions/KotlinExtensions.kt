package com.selvovia.woa.util.extensions

fun <T : Any> ifLet(any: T?, then: (T) -> Unit = {}, orElse: () -> Unit = {}) {
    // orElse also runs when then is given a value, because a Unit-returning then still gives a
    // non-null result, so orElse runs only for null.
    any?.let(then) ?: orElse()
}

/**
 * If then returns null the elvis operator falls through to orElse as well.
 */
fun <T : Any, R : Any> ifLet(any: T?, then: (T) -> R, orElse: () -> R): R = any?.let(then) ?: orElse()
