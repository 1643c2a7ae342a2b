/*
 * Adds extension functions on Activity that adjust window and system UI flags, resolve dimensions,
 * show Material snackbars and post accessibility announcements. The window-flag and system-UI
 * helpers come in enter/exit pairs that set and clear the same bit sets and leave other bits
 * alone. All snackbar overloads except the one with a button end in the (View, String) variant.
 * Overloads without a view anchor to the first child of the content frame and do nothing if there
 * is none. Error styling and the action text both use the theme's colorError.
 */
package com.selvovia.woa.util.extensions

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.selvovia.woa.R
import com.selvovia.woa.util.platform.getThemeColor

fun Activity.setFullscreen() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Activity.clearFullscreen() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

/**
 * Bits are ORed into the current flags, so existing flags such as a light status bar stay set.
 * From KitKat on, sticky immersive mode also hides the navigation bar; earlier versions only hide
 * the status bar and lay content out behind it.
 */
fun Activity.enterImmersiveFullscreen() {
    window.decorView.systemUiVisibility =
        window.decorView.systemUiVisibility or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
}

/**
 * Clears exactly the bits enterImmersiveFullscreen sets for the same API level by ANDing with
 * their complement; unrelated bits stay set.
 */
fun Activity.exitImmersiveFullscreen() {
    window.decorView.systemUiVisibility =
        window.decorView.systemUiVisibility and if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN)
                .inv()
        } else {
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN).inv()
        }
}

/**
 * The light status bar flag exists only from API 23 (M); on older devices this and
 * setDarkStatusBar do nothing.
 */
fun Activity.setLightStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

fun Activity.setDarkStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

/**
 * Resources return the dimension in pixels as a float; toInt truncates toward zero, so 12.7 px
 * becomes 12.
 */
fun Activity.getDimension(@DimenRes dimenId: Int): Int {
    return resources.getDimension(dimenId).toInt()
}

fun Activity.showSnackbarError(view: View, message: String) {
    showSnackbar(view, message, true)
}

fun Activity.showSnackbar(view: View, message: String, isError: Boolean = false) {
    // Uses the fixed LENGTH_LONG duration, unlike showSnackbarWithButton, which uses
    // SNACKBAR_DURATION.
    val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)

    // Centres the message inside the snackbar's built-in text view.
    val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
    textView.gravity = Gravity.CENTER_HORIZONTAL
    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

    // Both the bar and its text view take colorError, so the message's background matches the bar.
    if (isError) {
        snackbar.setBackgroundTint(getThemeColor(R.attr.colorError))
        textView.setBackgroundColor(getThemeColor(R.attr.colorError))
    }
    snackbar.show()
}

fun Activity.showSnackbar(view: View, @StringRes messageId: Int, isError: Boolean = false) {
    showSnackbar(view, getString(messageId), isError)
}

fun Activity.showSnackbar(message: String, isError: Boolean = false) {
    // Anchors to the first child of the activity's content frame. If the content view is not a
    // ViewGroup or has no children, no snackbar is shown and no error is raised.
    val decor = findViewById<View>(android.R.id.content) as? ViewGroup
    val rootView = decor?.getChildAt(0)

    rootView?.let {
        showSnackbar(it, message, isError)
    }
}

fun Activity.showSnackbar(@StringRes messageId: Int, isError: Boolean = false) {
    // Uses the same root lookup as the String overload, and nothing is shown when no root child
    // exists.
    val decor = findViewById<View>(android.R.id.content) as? ViewGroup
    val rootView = decor?.getChildAt(0)

    rootView?.let {
        showSnackbar(it, messageId, isError)
    }
}

fun Activity.showSnackbarError(message: String) {
    // Uses the same root lookup; the error styling comes from the (View, String) error variant.
    val decor = findViewById<View>(android.R.id.content) as? ViewGroup
    val rootView = decor?.getChildAt(0)

    rootView?.let {
        showSnackbarError(it, message)
    }
}

fun Activity.showSnackbarWithButton(
    @StringRes messageId: Int,
    callback: Snackbar.Callback?,
    @StringRes buttonId: Int,
    listener: (View) -> Unit
) {
    val decor = findViewById<View>(android.R.id.content) as? ViewGroup
    val rootView = decor?.getChildAt(0)

    rootView?.let {
        // Uses the custom SNACKBAR_DURATION in milliseconds. The action button passes the clicked
        // view to listener, and callback receives the snackbar's show and dismiss events.
        val snackbar = Snackbar.make(it, messageId, SNACKBAR_DURATION).setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            .setAction(buttonId) { view -> listener.invoke(view) }
            .setActionTextColor(getThemeColor(R.attr.colorError))
            .addCallback(callback)
        snackbar.show()
    }
}

fun Activity.announceForAccessibility(@StringRes messageId: Int) {
    announceForAccessibility(getString(messageId))
}

fun Activity.announceForAccessibility(message: String) {
    // Returns early when accessibility is off, so no event is built when no service would receive
    // it.
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    if (!am.isEnabled) {
        return
    }

    // A TYPE_ANNOUNCEMENT event carrying the message text is sent directly through the
    // accessibility manager.
    val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
    event.text.add(message)
    am.sendAccessibilityEvent(event)
}

/**
 * Six seconds, expressed in milliseconds as Snackbar.make expects for a custom duration.
 */
const val SNACKBAR_DURATION = 6 * 1_000
