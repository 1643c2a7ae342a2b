/*
 * Observer that selects the week tab matching each emitted position in the recording fragment's
 * view after a short delay.
 */
package com.selvovia.woa.presentation.log.recording

import android.os.Handler
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.selvovia.woa.R

private class TabSelectObserver(private val fragment: RecordingFragment) : Observer<Int> {
    override fun onChanged(position: Int?) {
        // The selection is posted 200 ms later on the Looper of the thread that builds this
        // Handler, and a null position throws only then, while an out-of-range one selects
        // nothing.
        Handler().postDelayed(
            object : Runnable {
                override fun run() {
                    fragment.requireView().findViewById<TabLayout>(R.id.lytWeekTabs).getTabAt(
                        position!!
                    )
                    ?.select()
                }
            }, 200
        )
    }
}
