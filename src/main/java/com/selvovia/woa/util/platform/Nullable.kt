package com.selvovia.woa.util.platform

/**
 * Carries a value that may be absent through streams that do not accept null.
 */
data class Nullable<T>(val value: T? = null)

/**
 * Wraps null too: a null receiver gives Nullable(null).
 */
fun <T> T.asNullable(): Nullable<T> = Nullable(this)
