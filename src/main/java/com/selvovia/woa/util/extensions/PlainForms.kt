package com.selvovia.woa.util.extensions

import android.app.Activity
import android.content.Context
import android.text.Spanned
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.snackbar.Snackbar
import com.selvovia.woa.util.live.LiveEvent
import org.threeten.bp.Instant

/*
 * Plain-function forms of extensions that some callers call without a receiver. They have the
 * same JVM signatures as the extensions, so they live in this file rather than beside them.
 */

fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

fun formatHtml(text: String, hideLinks: Boolean = false): Spanned = text.formatHtml(hideLinks)

fun timeSpanDescription(instant: Instant): String = instant.timeSpanDescription()

fun timeSpanContentDescription(instant: Instant, context: Context): String =
    instant.timeSpanContentDescription(context)

/**
 * Both sources must hold non-null types.
 */
fun <A : Any, B : Any> combineLatest(a: LiveData<A>, b: LiveData<B>) = a.combineLatest(b)

/**
 * Two overloads: this one sends an event with no content, and the one below sends item as the
 * content.
 */
fun newEvent(data: MutableLiveData<LiveEvent<Unit>>) = data.newEvent()

fun <T> newEvent(data: MutableLiveData<LiveEvent<T>>, item: T) = data.newEvent(item)

/**
 * The activity comes first and becomes the receiver of the extension.
 */
fun showSnackbarWithButton(
    context: Activity,
    @StringRes messageStringResource: Int,
    dismissedCallback: Snackbar.Callback?,
    @StringRes actionStringResource: Int,
    clickListener: (View) -> Unit
) = context.showSnackbarWithButton(messageStringResource, dismissedCallback, actionStringResource, clickListener)
