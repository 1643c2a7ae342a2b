package com.selvovia.woa.util.platform

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws the spanned text with [typeface]; a null typeface leaves the text unchanged.
 */
class FontSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    /**
     * Applied both when drawing and when measuring, so the measured widths fit the drawn text.
     */
    override fun updateDrawState(paint: TextPaint) = apply(paint)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: Paint) {
        typeface?.let { paint.typeface = it }
    }
}
