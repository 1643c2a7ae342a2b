package com.selvovia.woa.util.log

import android.util.Log

/**
 * Every entry from these helpers uses this one tag, so filtering by it shows them all.
 */
private const val TAG = "WOA"

/**
 * Reports an unexpected failure. The file class must stay LogUtilsKt: hand-written callable
 * references look it up by that name.
 */
fun logException(t: Throwable) {
    Log.e(TAG, t.message, t)
}

/**
 * Logs an expected failure (network, validation) that the caller already handles.
 */
fun log(t: Throwable) {
    Log.w(TAG, t.message, t)
}
