package com.selvovia.woa.util.platform

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * Resolves a color attribute of the context's theme; an attribute that refers to a color
 * resource or selector gives that resource's default color.
 */
@ColorInt
fun getThemeColor(context: Context, @AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attr, typedValue, true)
    // A resourceId means the attribute pointed at a color resource; otherwise data holds the color
    // itself. An attribute that does not resolve gives 0.
    return if (typedValue.resourceId != 0) {
        ContextCompat.getColor(context, typedValue.resourceId)
    } else {
        typedValue.data
    }
}
