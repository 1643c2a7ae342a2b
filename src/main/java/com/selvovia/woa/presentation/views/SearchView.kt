/*
 * Wraps an inflated search field and close button and exposes their events as RxJava Observables
 * through RxBinding. Each method finds its child again by id on every call. The container itself
 * is made focusable, so that updateSearchState(false) can clear the text, drop focus from the
 * field and pull focus onto the container. The hint comes from an XML attribute and falls back to
 * R.string.empty.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.selvovia.woa.R
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.Observable

class SearchView : FrameLayout {
  /**
   * Both shorter constructors chain to the three-argument one, so inflation and hint setup run
   * exactly once on every path.
   */
  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)

  constructor(context: Context, attrSet: AttributeSet?, defStyle: Int) : super(
    context,
    attrSet,
    defStyle
  ) {
    inflate(context, R.layout.lyt_search, this)
    // Without these two flags, the container could not take focus at requestFocus() below.
    isFocusable = true
    isFocusableInTouchMode = true
    if (attrSet != null) {
      val array = context.obtainStyledAttributes(attrSet, R.styleable.SearchView, 0, 0)
      // index 8 of the SearchView styleable holds the hint resource
      findViewById<AccessibilityClickableEditText>(R.id.etSearch)
        .hint =
        resources.getText(array.getResourceId(8, R.string.empty))
      array.recycle()
    }
  }

  /**
   * RxBinding's textChanges emits the current text as soon as it is subscribed, before any edit.
   */
  fun textChanges(): Observable<CharSequence> = findViewById<AccessibilityClickableEditText>(R.id.etSearch).textChanges()

  fun clicks(): Observable<Unit> = findViewById<AccessibilityClickableEditText>(R.id.etSearch).clicks()

  fun focusChanges(): Observable<Boolean> = findViewById<AccessibilityClickableEditText>(R.id.etSearch).focusChanges()

  fun searchCancelled(): Observable<Unit> = findViewById<ImageView>(R.id.btnCloseSearch).clicks()

  fun updateSearchState(activated: Boolean) {
    findViewById<ImageView>(R.id.btnCloseSearch).setVisibleOrGone(activated)
    if (!activated) {
      // Clearing the text here also emits an empty value on the textChanges stream.
      findViewById<AccessibilityClickableEditText>(R.id.etSearch).setText("")
      findViewById<AccessibilityClickableEditText>(R.id.etSearch).clearFocus()
      requestFocus()
    }
  }

  /**
   * Counts a null text as empty.
   */
  fun isEmpty() = findViewById<AccessibilityClickableEditText>(R.id.etSearch).text?.isEmpty() ?: true

  fun setText(text: CharSequence) {
    findViewById<AccessibilityClickableEditText>(R.id.etSearch).setText(text)
  }

  fun editableView() = findViewById<AccessibilityClickableEditText>(R.id.etSearch)

  fun closeSearchButton() = findViewById<ImageView>(R.id.btnCloseSearch)
}
