/*
 * Turns an AT_MOST height constraint from the parent into an EXACTLY one. The
 * android:layout_height value is read once in the constructor and used to size it.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * This class is a custom FrameLayout capable of forcing its height to match the
 * parent context when inside scrollable layouts.
 */
class ExactHeightFrameLayout : FrameLayout {

    private val layoutHeight: Int

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val attrArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_height))
        // Yields a pixel size, or the negative MATCH_PARENT or WRAP_CONTENT constants;
        // MATCH_PARENT is the fallback when the attribute is missing.
        layoutHeight = attrArray.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT)
        attrArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only AT_MOST is rewritten; EXACTLY and UNSPECIFIED specs pass through unchanged.
        val heightSpec = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // A fixed height such as 200px becomes exactly 200px; a negative match or wrap value
            // takes the whole maximum the parent offers.
            if (layoutHeight >= 0) {
                MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
            }
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
