/*
 * Shows a list of CustomContent entries as rows. ListAdapter compares each new list with
 * AppInfoDiffCallback, onCreateViewHolder inflates list_item_faq, and onBindViewHolder passes the
 * item at that position to ViewHolder.bindTo. For FAQ entries, bindTo shows a bold title, a
 * divider and a toggle button, and the body starts hidden. Any other entry shows only its body,
 * with no way to collapse it.
 */
package com.selvovia.woa.presentation.options.info

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.selvovia.woa.R
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.resources.CustomContent.CustomContentCategory.FAQS
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.log.logException

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.list_item_faq.view.*

class AppInfoListAdapter :

    ListAdapter<CustomContent, AppInfoListAdapter.ViewHolder>(AppInfoDiffCallback()) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    // attachToRoot is false because the RecyclerView adds the row to itself.
    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_faq, parent,
        false)
    return ViewHolder(itemView)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val content = getItem(position)
    holder.bindTo(content)
  }

  // Subscriptions made in bindTo collect in disposables; a rebound holder clears its earlier click
  // subscriptions before adding new ones.
  class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val disposables = CompositeDisposable()

    fun bindTo(content: CustomContent) {
      disposables.clear()
      view.apply {
        // The category string is compared with the FAQS key, so any other category, or none, is
        // treated as plain content.
        val isFaq = (content.category == FAQS.key)
        // A null title leaves the text null. Otherwise the bold span covers the whole formatted
        // string, from 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at either
        // end from becoming bold.
        tvTitle.text = content.titleHtml?.formatHtml()?.run {
          SpannableString(this).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          }
        }
        tvContent.text = content.contentHtml.formatHtml()

        // Errors from the click stream go to logException instead of ending the subscription with
        // an unhandled error.
        btnToggleOpen.throttledClicks().subscribe({
          // Visibility is read when the click arrives. A visible body is hidden and the button
          // shows faq_open, while a hidden body is shown and the button shows close.
          val wasOpen = tvContent.visibility == View.VISIBLE
          tvContent.setVisibleOrGone(wasOpen.not())
          btnToggleOpen.text = context.getString(if (wasOpen) R.string.faq_open else R.string.close)
        }, ::logException).addTo(disposables)

        btnToggleOpen.setVisibleOrGone(isFaq)
        tvTitle.setVisibleOrGone(isFaq)
        // FAQ rows start with the body hidden and other rows with it shown, so the first tap on a
        // FAQ row opens it.
        tvContent.setVisibleOrGone(isFaq.not())
        dividerView.setVisibleOrGone(isFaq)
      }
    }
  }
}
