/*
 * A TextView that measures its height with the same spec it gets for its width.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class SquareTextView : TextView {

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)

  constructor(context: Context, attrSet: AttributeSet?, defStyle: Int) : super(
    context,
    attrSet,
    defStyle
  )

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Passing widthMeasureSpec twice ignores the height constraint given by the parent.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec)
  }
}
