/*
 * Extension functions for fragments that show or hide the views of a ConstraintLayout group, show
 * centred or error-tinted snackbars and checkmark confirmation snackbars, and send accessibility
 * announcements through the host activity. The resource-id overloads resolve the text with
 * getString and pass it to the String versions. showSnackbarError is the Int overload with isError
 * fixed to true. The snackbar helpers do nothing when the fragment has no view, while the
 * accessibility helpers call requireActivity.
 */
package com.selvovia.woa.util.extensions

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.selvovia.woa.R
import com.selvovia.woa.util.platform.getThemeColor

/**
 * Sets the visibility of each view the group references, looking each id up inside layout rather
 * than changing the group itself.
 */
fun Fragment.setGroupVisibility(layout: ConstraintLayout, group: Group, visibility: Int) {
    group.referencedIds.forEach { id ->
        layout.findViewById<View>(id).visibility = visibility
    }
}

fun Fragment.showSnackbar(message: String, isError: Boolean = false) {


    view?.apply {
        // 6000 is passed as a custom duration in milliseconds, longer than the standard length
        // constants.
        val snack = Snackbar.make(
            this, message, 6000)
            .setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
        snack.view.findViewById<TextView>(R.id.snackbar_text).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            // Error styling tints the snackbar and also gives the message text view its own
            // colorError background.
            if (isError) {
                snack.setBackgroundTint(requireContext().getThemeColor(R.attr.colorError))
                setBackgroundColor(requireContext().getThemeColor(R.attr.colorError))
            }
        }
        snack.show()
    }
}

fun Fragment.showSnackbar(resId: Int, isError: Boolean = false) {
    showSnackbar(getString(resId), isError)
}

fun Fragment.showSnackbarError(messageId: Int) {
    showSnackbar(messageId, true)
}

fun Fragment.showConfirmationSnackbar(message: String) {
    view?.apply {
        val snack = Snackbar.make(
            this, message, Snackbar.LENGTH_LONG)
            .setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
        snack.view.findViewById<TextView>(R.id.snackbar_text).apply {
            setTextColor(requireContext().getThemeColor(android.R.attr.textColor))
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkmark, 0, 0, 0)
            compoundDrawablePadding = this@showConfirmationSnackbar.resources.getDimensionPixelOffset(R.dimen.default_margin)
        }
        snack.view.setBackgroundColor(requireContext().getThemeColor(R.attr.bgButtonPrimary))
        snack.show()
    }
}

fun Fragment.showConfirmationSnackbar(resId: Int) {
    showConfirmationSnackbar(getString(resId))
}

fun Fragment.announceForAccessibility(messageId: Int) {
    requireActivity().announceForAccessibility(messageId)
}
fun Fragment.announceForAccessibility(message: String) {
    requireActivity().announceForAccessibility(message)
}
