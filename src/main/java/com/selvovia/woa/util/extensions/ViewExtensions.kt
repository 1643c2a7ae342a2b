package com.selvovia.woa.util.extensions

import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.ACTION_CLICK
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE
import com.google.android.material.snackbar.Snackbar.LENGTH_LONG
import com.selvovia.woa.R
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

private const val DEFAULT_DELAY = 300L

/**
 * Creates a [Snackbar.LENGTH_LONG] [Snackbar] with the message and displays it. An alternative to [Toast] instead
 * of using [Snackbar.make] with [View.announceForAccessibility] to announce the message to talkback.
 *
 * NOTE:
 * - This is an alternative to [Toast].
 * - ONLY use this if the [Snackbar] is a transient message and should disappear.
 */
fun View.transientMessage(@StringRes messageRes: Int, @BaseTransientBottomBar.Duration length: Int = LENGTH_LONG) =
    resources.getString(messageRes).let { message -> transientMessage(message, length) }

/**
 * Creates a [Snackbar.LENGTH_LONG] [Snackbar] with the message and displays it. An alternative to [Toast] instead
 * of using [Snackbar.make] with [View.announceForAccessibility] to announce the message to talkback.
 *
 * NOTE:
 * - This is an alternative to [Toast].
 * - ONLY use this if the [Snackbar] is a transient message and should disappear.
 */
fun View.transientMessage(message: String, @BaseTransientBottomBar.Duration length: Int = LENGTH_LONG) =
        Snackbar.make(this, message, length).also {
            // The message is announced separately so accessibility services read it even though a
            // Snackbar does not announce itself.
            announceForAccessibility(message)
            it.show()
        }

/**
 * Creates a custom [Snackbar] with an action which lasts indefinitely until the user clicks on the [Snackbar]
 * itself or the action.
 */
fun View.transientMessage(
    @StringRes messageRes: Int,
    @BaseTransientBottomBar.Duration length: Int = LENGTH_INDEFINITE,
    @StringRes actionLabelRes: Int,
    action: (View) -> Unit
): Snackbar {
    val message = resources.getString(messageRes)
    val actionLabel = resources.getString(actionLabelRes)
    return transientMessage(message, length, actionLabel, action)
}

/**
 * Creates a custom [Snackbar] with an action which lasts indefinitely until the user clicks on the [Snackbar]
 * itself or the action.
 */
fun View.transientMessage(
    message: String,
    @BaseTransientBottomBar.Duration length: Int = LENGTH_INDEFINITE,
    actionLabel: String,
    action: (View) -> Unit
): Snackbar {
    val transientMessage = Snackbar.make(this, message, length)
    announceForAccessibility(message)
    // The action receives the clicked view; the Snackbar dismisses after the action runs.
    transientMessage.setAction(actionLabel) {
        action(it)
    }
    // Shown before being returned, so callers get an already visible Snackbar they can still
    // dismiss.
    transientMessage.show()

    return transientMessage
}

/**
 * Set the click action description for accessibility services
 * This label will be read by the accessibility services
 *
 * @param messageRes: The string resource id
 */
fun View.setAccessibilityClickActionDescription(@StringRes messageRes: Int) {
    // This replaces any accessibility delegate already set on the view.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // The label is resolved on every node info initialization, so it follows configuration
            // changes such as locale.
            val newLabel = host.resources.getString(messageRes)
            // Reusing ACTION_CLICK keeps the same action but gives it a custom spoken label.
            val customClick = AccessibilityActionCompat(ACTION_CLICK, newLabel)
            info.addAction(customClick)
        }
    })
}

fun View.setTopMargin(value: Int) {
    // Throws ClassCastException unless the parent is a RelativeLayout.
    val params = layoutParams as RelativeLayout.LayoutParams
    params.topMargin = value

    // Reassigning layoutParams triggers a new layout pass; changing the field alone would not.
    layoutParams = params
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

//
// RxBinding
//

/*
 * Emits the first click and ignores further clicks for [duration] milliseconds,
 * preventing repeated taps from triggering the same action several times.
 */
fun View.throttledClicks(duration: Long = DEFAULT_DELAY): Observable<Unit> {
    // With the default, the first click passes and any others within 300 ms are dropped.
    return clicks().throttleFirst(duration, TimeUnit.MILLISECONDS)
}

/**
 * Returns all lower case text of the View.
 */
fun TextView.rawText(): String {
    // Uses the default locale for lowercasing, which can differ for some languages.
    return text.toString().toLowerCase()
}

/**
 * Set a clickable link in a text.
 */
fun TextView.setTextContainingLink(
    text: String,
    linkText: String,
    @ColorInt linkColor: Int = ContextCompat.getColor(context, R.color.black),
    linkAction: () -> Unit
) {
    val spannableString = SpannableString(text)
    val clickableSpan = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
            ds.color = linkColor
        }

        override fun onClick(widget: View) {
            linkAction.invoke()
        }
    }
    // linkText must occur in text; indexOf returns -1 otherwise and setSpan then throws.
    val startIndex = text.indexOf(linkText)
    spannableString.setSpan(
        clickableSpan,
        startIndex,
        (startIndex + linkText.length),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    setText(spannableString)
    // Without a LinkMovementMethod the ClickableSpan receives no touches.
    movementMethod = LinkMovementMethod()
}

fun View.focusForAccessibility(readIfFocusNotPossible: Boolean = true) {
    // From O onward a focused event is sent; older versions only send accessibility focus when
    // asked to read.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    } else if (readIfFocusNotPossible) {
        this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }
}
