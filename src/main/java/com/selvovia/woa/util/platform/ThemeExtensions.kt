package com.selvovia.woa.util.platform

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/**
 * Extension form of [getThemeColor]; it has the same JVM signature, so it lives in its own file.
 */
@ColorInt
fun Context.getThemeColor(@AttrRes attr: Int): Int = getThemeColor(this, attr)
