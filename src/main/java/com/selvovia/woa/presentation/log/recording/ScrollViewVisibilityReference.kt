/*
 * Function object that forwards each boolean it receives to setVisibleOrGone on the held
 * ScrollView.
 */
package com.selvovia.woa.presentation.log.recording

import android.widget.ScrollView
import com.selvovia.woa.util.extensions.setVisibleOrGone

private class ScrollViewVisibilityReference(private val view: ScrollView) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        view.setVisibleOrGone(p1)
    }
}
