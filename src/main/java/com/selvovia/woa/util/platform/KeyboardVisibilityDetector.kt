package com.selvovia.woa.util.platform

import android.graphics.Rect
import android.view.ViewTreeObserver
import io.reactivex.Observable

/**
 * Tells whether the soft keyboard is shown, judged by how much of the window height it covers.
 */
object KeyboardVisibilityDetector {

    /**
     * Share of the usable window height the visible frame must lose to count as a keyboard.
     */
    private const val MIN_KEYBOARD_HEIGHT_RATIO = 0.15

    /**
     * Emits on every layout of the resizable layout until disposed or the screen is detached.
     */
    fun listen(screenViewHolder: ScreenViewHolder): Observable<Boolean> = Observable.create { emitter ->
        val layout = screenViewHolder.resizableLayout
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            layout.getWindowVisibleDisplayFrame(rect)
            // Example: with a usable height of 2000 and a visible frame of 1100, 900 is covered.
            // That is above 300, so the keyboard counts as shown.
            val covered = screenViewHolder.usableWindowHeight - rect.height()
            // Emits on every layout, so the same value can repeat.
            emitter.onNext(covered > screenViewHolder.usableWindowHeight * MIN_KEYBOARD_HEIGHT_RATIO)
        }
        layout.viewTreeObserver.addOnGlobalLayoutListener(listener)
        screenViewHolder.onDetach { emitter.onComplete() }
        // Runs when the stream is disposed and also after onComplete, so the listener does not
        // outlive the stream.
        emitter.setCancellable { layout.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }
}
