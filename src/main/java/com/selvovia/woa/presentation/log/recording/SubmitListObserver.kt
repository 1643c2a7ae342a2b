/*
 * Observer that hands each emitted item list to the recording fragment's adapter and, when the
 * paired flag is true, scrolls the recycler view back to the top.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

private class SubmitListObserver(private val fragment: RecordingFragment) : Observer<Pair<List<ListItem>, Boolean>> {
    override fun onChanged(list: Pair<List<ListItem>, Boolean>) {
        fragment.adapter.submitList(
            list.first,
            object : Runnable {
                override fun run() {
                    if (list.second) {
                        fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                    }
                }
            }
        )
    }
}
