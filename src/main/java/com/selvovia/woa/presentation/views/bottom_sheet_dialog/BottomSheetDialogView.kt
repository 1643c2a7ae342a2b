package com.selvovia.woa.presentation.views.bottom_sheet_dialog

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.animation.doOnEnd
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

private const val ANIMATION_DURATION = 250L
/**
 * Out of 255: the fully open screen is dimmed to about 60% black.
 */
private const val DIM_ALPHA = 153
/**
 * The scaling view shrinks to 92% of its size when the sheet is fully open.
 */
private const val SCALED_SIZE = 0.92f
private const val FADED_ALPHA = 0.5f

/**
 * A full-screen overlay whose children form a sheet at its bottom: a content container from the
 * layout, or fragments added into this view's own id (see [addFragment]). [show] dims the screen
 * and slides the sheet up while the listener's scaling view shrinks and its fading views fade;
 * [dismiss], a tap on the dimmed area or dragging the sheet down slides it away again, and then
 * the listener hears onBottomSheetHidden.
 */
class BottomSheetDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var listener: BottomSheetDialogListener? = null
    private val dim = ColorDrawable(Color.BLACK).apply { alpha = 0 }
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var animator: ValueAnimator? = null
    // 0 = closed, 1 = fully open
    private var openness = 0f
    private var showing = false
    private var draggingAllowed = true
    private var dragging = false
    private var downY = 0f

    init {
        background = dim
        // Starts hidden; show makes it visible.
        visibility = View.GONE
    }

    fun setListener(listener: BottomSheetDialogListener) {
        this.listener = listener
    }

    fun allowDragging(allow: Boolean) {
        draggingAllowed = allow
    }

    /**
     * Adds into this view's own id, so the view needs an id.
     */
    fun addFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        fragmentManager.beginTransaction()
            .add(id, fragment)
            .commit()
    }

    fun removeFragment(fragmentManager: FragmentManager) {
        fragmentManager.findFragmentById(id)?.let {
            fragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }
    }

    fun show() {
        showing = true
        visibility = View.VISIBLE
        // Applies the current openness (0 when closed), so the sheet starts below the bottom edge
        // before the first frame.
        applyOpenness(openness)
        // Slides in once laid out, by when a fragment committed just before has its view in place.
        doOnPreDraw { if (showing) animateTo(1f) }
    }

    fun dismiss() {
        // A second dismiss during the closing slide is ignored.
        if (!showing) return
        showing = false
        animateTo(0f)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams =
        super.generateLayoutParams(attrs).apply {
            // The sheet sits at the bottom unless its layout places it otherwise.
            if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) gravity = Gravity.BOTTOM
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            // Only a downward move past the touch slop starts a drag; taking over the gesture
            // cancels it for the children.
            MotionEvent.ACTION_MOVE -> dragging = draggingAllowed && ev.y - downY > touchSlop
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A touch that no child handled, such as one on the dimmed area, starts here.
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                val distance = event.y - downY
                if (draggingAllowed && (dragging || distance > touchSlop)) {
                    dragging = true
                    animator?.cancel()
                    // Follows the finger: 200 px down in a 1000 px tall view gives openness 0.8,
                    // moving the sheet 200 px down.
                    applyOpenness(1f - distance.coerceIn(0f, height.toFloat()) / height)
                }
            }
            MotionEvent.ACTION_UP -> {
                // Sheet top at 600 in a 1000 px view: the sheet is 400 px tall, so dragging more
                // than 100 px down closes it.
                if (dragging) {
                    // Let go after a quarter of the sheet's height: it closes, else it goes back up.
                    if (event.y - downY > (height - sheetTop()) / 4) dismiss() else animateTo(1f)
                } else if (event.y < sheetTop()) {
                    // A tap above the sheet, on the dimmed area, closes it.
                    dismiss()
                }
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) animateTo(1f)
                dragging = false
            }
        }
        // While open the overlay takes every touch, so nothing underneath is reached.
        return true
    }

    /**
     * With no children the whole height counts as above the sheet, so any tap closes it.
     */
    private fun sheetTop() = children.minOfOrNull { it.top } ?: height

    private fun animateTo(target: Float) {
        animator?.cancel()
        // Starts from the current openness, so a slide that is cut off or reversed carries on from
        // where it stands.
        animator = ValueAnimator.ofFloat(openness, target).apply {
            duration = ANIMATION_DURATION
            addUpdateListener { applyOpenness(it.animatedValue as Float) }
            doOnEnd {
                // A show() during the closing slide keeps the sheet.
                if (target == 0f && !showing) {
                    // Hidden only after the slide, so the sheet is seen leaving.
                    visibility = View.GONE
                    listener?.onBottomSheetHidden()
                }
            }
            start()
        }
    }

    private fun applyOpenness(value: Float) {
        openness = value
        // At half open the dim alpha is 76.
        dim.alpha = (DIM_ALPHA * value).toInt()
        // At half open each child sits half the view's height below its laid-out place.
        children.forEach { it.translationY = (1f - value) * height }
        listener?.getScalingView()?.let {
            // Openness 0.5 gives a scale of 0.96; 1 gives 0.92.
            it.scaleX = 1f - (1f - SCALED_SIZE) * value
            it.scaleY = it.scaleX
        }
        // Openness 1 fades these views to half alpha.
        listener?.getFadingViews()?.forEach { it.alpha = 1f - (1f - FADED_ALPHA) * value }
    }
}
