/*
 * Function object forwarding each boolean it receives to setVisibleOrGone on the held TextView.
 */
package com.selvovia.woa.presentation.log.recording

import android.widget.TextView
import com.selvovia.woa.util.extensions.setVisibleOrGone

private class TextViewVisibilityReference(private val view: TextView) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        view.setVisibleOrGone(p1)
    }
}
