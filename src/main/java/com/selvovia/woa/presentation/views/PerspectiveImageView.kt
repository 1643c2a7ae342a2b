/*
 * Draws its drawable through a perspective warp: the image is first fitted and centred in the
 * padded content box, then the box's corners are shifted by fixed dimension offsets scaled by
 * skewFactor. The animator from skewAnimator feeds values from 1 down to 0 into onAnimationUpdate,
 * which stores the factor and invalidates. Each frame onDraw then rebuilds both matrices, so the
 * image eases from warped back to a plain rectangle.
 */
package com.selvovia.woa.presentation.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.selvovia.woa.R

class PerspectiveImageView : AppCompatImageView, ValueAnimator.AnimatorUpdateListener {
    /**
     * Offsets are read once at construction, in pixels; onDraw fixes the top-left and bottom-right
     * x offsets at zero, so only these six move corners.
     */
    private val skewYTopLeft = context.resources.getDimension(R.dimen.work_y_top_left)
    private val skewXTopRight = context.resources.getDimension(R.dimen.work_x_top_right)
    private val skewYTopRight = context.resources.getDimension(R.dimen.work_y_top_right)
    private val skewYBottomRight = context.resources.getDimension(R.dimen.work_y_bottom_right)
    private val skewXBottomLeft = context.resources.getDimension(R.dimen.work_x_bottom_left)
    private val skewYBottomLeft = context.resources.getDimension(R.dimen.work_y_bottom_left)

    /**
     * 1 means full skew and 0 none; starting at 1 draws the view warped before any animation runs.
     */
    private var skewFactor = 1f
    private var srcRect = RectF()
    private var destRect = RectF()
    private var transformMatrix = Matrix()
    private var perspectiveMatrix = Matrix()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet)
    constructor(context: Context, attrSet: AttributeSet, defStyleAttr: Int) : super(context, attrSet, defStyleAttr)

    /**
     * Each call builds a new animator that is not started here; the caller sets its duration and
     * starts it.
     */
    fun skewAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener(this@PerspectiveImageView)
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // A missing or non-Float value returns before invalidating, keeping the last factor.
        skewFactor = animation?.animatedValue as? Float ?: return
        invalidate()
    }

    /**
     * Replaces the usual image drawing, so the scale type and image matrix are not used; with no
     * drawable nothing is drawn.
     */
    override fun onDraw(canvas: Canvas) {
        val d = drawable ?: return
        val dw = d.intrinsicWidth.toFloat()
        val dh = d.intrinsicHeight.toFloat()
        val pw = measuredWidth.toFloat() - (paddingStart + paddingEnd)
        val ph = measuredHeight.toFloat() - (paddingTop + paddingBottom)
        val dx = paddingStart.toFloat()
        val dy = paddingTop.toFloat()
        // Corner offsets of the skewed polygon, scaled by the current skew factor
        val x0 = 0f
        val y0 = skewYTopLeft * skewFactor
        val x1 = skewXTopRight * skewFactor
        val y1 = skewYTopRight * skewFactor
        val x2 = 0f
        val y2 = skewYBottomRight * skewFactor
        val x3 = skewXBottomLeft * skewFactor
        val y3 = skewYBottomLeft * skewFactor

        srcRect.set(0f, 0f, dw, dh)
        destRect.set(dx, dy, dx + pw, dy + ph)
        // Both polygons list corners clockwise from top-left so each corner pairs with its shifted
        // counterpart; with skewFactor 0.5 and a top-right x offset of 20 px, that corner moves 10
        // px right.
        val srcPolyCoords = floatArrayOf(
            destRect.left, destRect.top,
            destRect.right, destRect.top,
            destRect.right, destRect.bottom,
            destRect.left, destRect.bottom
        )
        val destPolyCoords = floatArrayOf(
            destRect.left + x0, destRect.top + y0,
            destRect.right + x1, destRect.top + y1,
            destRect.right + x2, destRect.bottom + y2,
            destRect.left + x3, destRect.bottom + y3
        )

        transformMatrix.reset()
        perspectiveMatrix.reset()
        // CENTER keeps the drawable's aspect ratio and centres it inside destRect.
        transformMatrix.setRectToRect(srcRect, destRect, Matrix.ScaleToFit.CENTER)
        perspectiveMatrix.setPolyToPoly(srcPolyCoords, 0, destPolyCoords, 0, 4)
        // postConcat applies the warp after the fit, so it acts on the already fitted image in
        // view coordinates.
        transformMatrix.postConcat(perspectiveMatrix)

        canvas.concat(transformMatrix)

        d.draw(canvas)
    }
}
