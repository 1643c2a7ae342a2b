package com.selvovia.woa.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.util.extensions.setVisibleOrGone

/**
 * A wrapper layout for displaying a RecyclerView or loading/empty states.
 *
 * The first child view should be a RecyclerView.
 *
 * The RecyclerView view will be displayed via [showList].
 *
 * A loading view will be displayed in its place when [showLoading] is called.
 *
 * An empty view will be displayed in its place when [showEmpty] is called, this can have an optional
 * image, title and content text.
 *
 * [showError] hides both the list and the loading view.
 */
class RecyclerViewWrapperLayout : ConstraintLayout {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr)

  private lateinit var recyclerView: RecyclerView

  /**
   * Must capture the RecyclerView before inflating the wrapper layout, because inflate appends the
   * loading and empty views as further children and firstOrNull would then still need the XML
   * child to come first.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    // Fails inflation immediately if the layout declares anything else first, rather than crashing
    // later on the first show call.
    recyclerView = children.firstOrNull() as? RecyclerView
      ?: error("first child must be a RecyclerView")

    inflate(context, R.layout.lyt_recycler_view_wrapper, this)
  }

  fun showLoading() {
    recyclerView.setVisibleOrGone(false)
    findViewById<ProgressBar>(R.id.progressLoading).setVisibleOrGone(true)
    hideEmptyListViews()
  }

  fun showList() {
    findViewById<ProgressBar>(R.id.progressLoading).setVisibleOrGone(false)
    recyclerView.setVisibleOrGone(true)
    hideEmptyListViews()
  }

  fun showEmpty(emptyState: EmptyState) {
    findViewById<ProgressBar>(R.id.progressLoading).setVisibleOrGone(false)
    recyclerView.setVisibleOrGone(false)

    // Null title becomes empty text; blank titles are also hidden so no empty line takes space.
    findViewById<TextView>(R.id.txtEmptyStateTitle).text = emptyState.title ?: ""
    findViewById<TextView>(R.id.txtEmptyStateTitle).setVisibleOrGone(!emptyState.title.isNullOrBlank())

    findViewById<TextView>(R.id.txtEmptyStateContent).text = emptyState.content ?: ""
    findViewById<TextView>(R.id.txtEmptyStateContent).setVisibleOrGone(!emptyState.content.isNullOrBlank())

    // A drawable resource wins over a URL when both are set; with neither the image is hidden.
    if (emptyState.imageRes != null) {
      findViewById<ImageView>(R.id.imgEmptyState).setImageResource(emptyState.imageRes)
      findViewById<ImageView>(R.id.imgEmptyState).setVisibleOrGone(true)
    } else if (emptyState.imageUrl != null) {
      // Glide loads asynchronously, so the view is made visible before the image arrives.
      Glide.with(this).load(emptyState.imageUrl).into(findViewById<ImageView>(R.id.imgEmptyState))
      findViewById<ImageView>(R.id.imgEmptyState).setVisibleOrGone(true)
    } else {
      findViewById<ImageView>(R.id.imgEmptyState).setVisibleOrGone(false)
    }
  }

  /**
   * Leaves empty-state views as they were, so any previously shown empty content remains visible.
   */
  fun showError() {
    findViewById<ProgressBar>(R.id.progressLoading).setVisibleOrGone(false)
    recyclerView.setVisibleOrGone(false)
  }

  private fun hideEmptyListViews() {
    findViewById<TextView>(R.id.txtEmptyStateTitle).setVisibleOrGone(false)
    findViewById<TextView>(R.id.txtEmptyStateContent).setVisibleOrGone(false)
    findViewById<ImageView>(R.id.imgEmptyState).setVisibleOrGone(false)
  }
}
