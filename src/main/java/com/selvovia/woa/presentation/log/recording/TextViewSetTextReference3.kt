/*
 * Function object that writes each value it receives, null included, into the held TextView's
 * text.
 */
package com.selvovia.woa.presentation.log.recording

import android.widget.TextView

private class TextViewSetTextReference3(private val view: TextView) : (CharSequence?) -> Unit {
    override fun invoke(p1: CharSequence?) {
        view.text = p1
    }
}
