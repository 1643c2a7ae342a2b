package com.selvovia.woa.data.resources

/**
 * Accessors return non-null strings, so implementations must supply a value even when data is
 * absent; only image() may be null.
 */
interface Resource {

    fun id(): Long

    fun title(): String

    fun image(): String?

    fun content(): String
}
