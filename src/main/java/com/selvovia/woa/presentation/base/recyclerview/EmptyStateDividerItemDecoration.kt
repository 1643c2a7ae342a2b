/*
 * Extends `DividerItemDecoration` so that rows held by `CustomContentEmptyStateViewHolder` get
 * neither spacing nor a line. `getItemOffsets` and `onDraw` both ask `isEmptyState` for each row.
 * `onDraw` redraws the divider at each remaining row's edge for the chosen orientation.
 */
package com.selvovia.woa.presentation.base.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.selvovia.woa.presentation.base.recyclerview.viewholders.CustomContentEmptyStateViewHolder
import kotlin.math.roundToInt

/**
 * A divider after each row, except after empty-state rows, which stand on their own.
 */
class EmptyStateDividerItemDecoration(context: Context, private val orientation: Int) :
    DividerItemDecoration(context, orientation) {

    /**
     * One rect is reused for each child's bounds, so drawing allocates nothing per row.
     */
    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // `setEmpty` gives the empty-state row zero offsets on all sides, so no gap is reserved
        // for a divider.
        if (isEmptyState(view, parent)) outRect.setEmpty() else super.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a divider drawable, nothing is drawn.
        val divider = drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isEmptyState(child, parent)) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == RecyclerView.VERTICAL) {
                // `translationY` is added so the divider moves with an animating row; e.g. a
                // bottom of 200 and a translation of 12.4 put the divider's lower edge at 212.
                val bottom = bounds.bottom + child.translationY.roundToInt()
                // The divider spans the width inside the list's padding and is `intrinsicHeight`
                // tall, ending at the row's decorated bottom edge.
                divider.setBounds(parent.paddingLeft, bottom - divider.intrinsicHeight, parent.width - parent.paddingRight, bottom)
            } else {
                // Same as the vertical case, turned sideways: the divider ends at the row's right
                // edge, `intrinsicWidth` wide, inside top and bottom padding.
                val right = bounds.right + child.translationX.roundToInt()
                divider.setBounds(right - divider.intrinsicWidth, parent.paddingTop, right, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }

    private fun isEmptyState(view: View, parent: RecyclerView) =
        parent.getChildViewHolder(view) is CustomContentEmptyStateViewHolder
}
