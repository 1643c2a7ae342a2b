package com.selvovia.woa.presentation.views

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the same offset on every side of each grid cell, so neighbouring cells are two offsets apart.
 */
class GridOffsetItemDecoration(context: Context, @DimenRes offsetRes: Int) : RecyclerView.ItemDecoration() {

    private val offset = context.resources.getDimensionPixelSize(offsetRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With an 8 px offset, cells sit 16 px apart and 8 px from the list's edges.
        outRect.set(offset, offset, offset, offset)
    }
}
