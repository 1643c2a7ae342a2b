package com.selvovia.woa.util.platform

import android.text.style.ClickableSpan
import android.view.View

/**
 * A link span that runs [action] instead of opening a URL.
 */
class ClickSpan(private val action: () -> Unit) : ClickableSpan() {
    /**
     * The clicked view is ignored, because action takes no arguments.
     */
    override fun onClick(widget: View) = action()
}
