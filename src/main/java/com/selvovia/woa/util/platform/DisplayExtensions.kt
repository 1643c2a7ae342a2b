package com.selvovia.woa.util.platform

/**
 * Extension form of [dpToPx] (same JVM signature, hence a file of its own).
 */
fun Int.dpToPx(): Int = dpToPx(this)
