package com.selvovia.woa.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that draws its android:foreground over the image, following the view's state
 * (e.g. selected). From API 23 every view does this itself; before that only FrameLayout did, so
 * here the view draws it.
 */
class ForegroundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Read only below API 23; from there the superclass draws the foreground itself.
     */
    private val compatForeground: Drawable? =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.foreground))
            val drawable = a.getDrawable(0)
            a.recycle()
            // The callback lets the drawable's invalidations redraw this view; verifyDrawable must
            // accept it too.
            drawable?.also { it.callback = this }
        } else {
            null
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        compatForeground?.setBounds(0, 0, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after the image, so it lies on top.
        compatForeground?.draw(canvas)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        compatForeground?.takeIf { it.isStateful }?.state = drawableState
    }

    /**
     * Without this, invalidations from the foreground drawable would be ignored.
     */
    override fun verifyDrawable(dr: Drawable): Boolean = super.verifyDrawable(dr) || dr === compatForeground

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        compatForeground?.jumpToCurrentState()
    }
}
