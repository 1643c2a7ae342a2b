/*
 * A button-like FrameLayout that stacks a centered label and a centered small indeterminate
 * spinner, then swaps which one shows. Setup reads the label from XML attributes first, then
 * builds the text view, then the progress view. Both children use INVISIBLE rather than GONE when
 * hidden, so each still takes part in measuring and the button keeps the same size while
 * switching.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.selvovia.woa.R
import com.selvovia.woa.util.platform.getThemeColor

class ProgressButton : FrameLayout {

  private var text = ""

  private lateinit var textView: TextView

  private lateinit var progressView: ProgressBar

  constructor(context: Context) : super(context) {
    init(context, null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    init(context, attrs)
  }


  private fun init(context: Context, attrs: AttributeSet?) {

    // A view created from code has no attrs, so the label stays as the empty string.
    attrs?.let {
      val array = context.obtainStyledAttributes(
        attrs,
        R.styleable.ProgressButton
      )
      // index 0 of the ProgressButton styleable holds the button text
      text = array.getString(0) ?: ""
      array.recycle()
    }

    initTextView(context)
    initProgressView(context)
  }

  private fun initTextView(context: Context) {
    textView = TextView(context, null, 0, R.style.ProgressButtonTextView)
    textView.text = text
    val textViewLp = LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT,
      Gravity.CENTER
    )
    addView(textView, textViewLp)
  }

  private fun initProgressView(context: Context) {
    // The third argument is a style attribute, so the bar takes the theme's small progress style.
    progressView = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)
    progressView.isIndeterminate = true
    // The spinner tint comes from the theme attribute fgButtonPrimary, so it matches the button's
    // foreground.
    progressView.indeterminateTintList =
      ColorStateList.valueOf(context.getThemeColor(R.attr.fgButtonPrimary))
    // The spinner starts hidden, so a new button shows only its label.
    progressView.visibility = View.INVISIBLE
    val progressViewLp = LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT,
      Gravity.CENTER
    )
    addView(progressView, progressViewLp)
  }

  fun showProgress(show: Boolean) {
    progressView.visibility = if (show) VISIBLE else INVISIBLE
    textView.visibility = if (show) INVISIBLE else VISIBLE
  }
}
