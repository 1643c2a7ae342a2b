/*
 * EditText whose own listener fires once per tap, for touch and for accessibility clicks alike. On
 * touch release it calls performClick itself, then sets touchClickFired so that one further
 * performClick from the superclass's touch handling is swallowed.
 */
package com.selvovia.woa.presentation.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

/** Helper class is needed for using accessibility on clickable Edit Text. */
class AccessibilityClickableEditText : AppCompatEditText {

  private var listener: OnClickListener? = null
  private var touchClickFired = false

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
  constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) :
      super(context, attrSet, defStyleAttr)

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    if (event?.action == MotionEvent.ACTION_UP) {
      performClick()
      touchClickFired = true
      val handled = super.onTouchEvent(event)
      // Posted after super.onTouchEvent, so it runs after anything that call queued, and it clears
      // the flag even if no second performClick came.
      post { touchClickFired = false }
      return handled
    }
    return super.onTouchEvent(event)
  }

  /** Not calling this can make accessibility services not work properly. */
  override fun performClick(): Boolean {
    // Resetting the flag here means only one extra call is absorbed, so later accessibility clicks
    // reach the listener.
    if (touchClickFired) touchClickFired = false else listener?.onClick()
    return super.performClick()
  }

  fun setOnClickListener(listener: OnClickListener) {
    this.listener = listener
  }

  interface OnClickListener {
    fun onClick()
  }
}
