package com.selvovia.woa.util.platform

import android.app.Activity
import android.view.View

/**
 * Extension forms of the KeyboardUtils functions (same JVM signatures, hence a file of their own).
 */
fun Activity.hideKeyboard(view: View) = hideKeyboard(this, view)

/**
 * Shows the keyboard for whichever view has focus, not for a given view.
 */
fun Activity.showKeyboard() = showKeyboard(this)
