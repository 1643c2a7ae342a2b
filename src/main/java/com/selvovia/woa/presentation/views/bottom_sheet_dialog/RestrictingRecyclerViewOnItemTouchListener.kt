package com.selvovia.woa.presentation.views.bottom_sheet_dialog

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * For a list inside a bottom sheet: while a finger is on the list the sheet must not be dragged,
 * so the list scrolls instead; once the touch ends the sheet may be dragged again.
 */
abstract class RestrictingRecyclerViewOnItemTouchListener : RecyclerView.OnItemTouchListener {

    /**
     * Called with false when a touch on the list starts and with true when it ends.
     */
    abstract fun updateDragStatus(enable: Boolean)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> updateDragStatus(false)
            // CANCEL must enable dragging too, or a touch taken over by a parent would leave the
            // sheet locked.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> updateDragStatus(true)
        }
        // Only watches the touch; the list handles it as usual.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
