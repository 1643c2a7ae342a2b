/*
 * Runnable that moves accessibility focus to one row of the recording fragment's recycler view.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.recyclerview.widget.RecyclerView
import com.selvovia.woa.R
import com.selvovia.woa.util.extensions.focusForAccessibility

private class FocusAccessibilityRunnable(private val position: Int, private val fragment: RecordingFragment) : Runnable {
    override fun run() {
        // Targets position - 1, so position 3 focuses adapter row 2, and nothing happens when that
        // holder is not laid out.
        fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position - 1)?.itemView?.focusForAccessibility(false)
    }
}
