package com.selvovia.woa.util.platform

import android.content.Context
import android.content.res.Resources

/**
 * Converts density-independent pixels to pixels with the system display density.
 */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Keeps the fraction: 3 dp at density 2.625 is 7.875 here, but 7 from dpToPx(dp).
 */
fun Context.dpToPx(dp: Int): Float = dp * resources.displayMetrics.density
