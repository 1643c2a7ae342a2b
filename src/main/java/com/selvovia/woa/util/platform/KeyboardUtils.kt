/*
 * Hides or shows the soft keyboard through the system InputMethodManager, fetched afresh on each
 * call.
 */
package com.selvovia.woa.util.platform

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun hideKeyboard(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0 hides the keyboard however it was opened; the view only supplies the window token.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Shows the keyboard for the view that has focus in the activity.
 */
fun showKeyboard(activity: Activity) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view = activity.currentFocus ?: activity.window.decorView
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
