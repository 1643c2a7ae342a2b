package com.selvovia.woa.util.extensions

import android.view.View

/**
 * Property form of setVisibleOrGone; its setter has that function's JVM signature, so it lives in
 * its own file.
 */
var View.visibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // false gives GONE, not INVISIBLE, so the view takes no room. An INVISIBLE view reads back
        // as false.
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
