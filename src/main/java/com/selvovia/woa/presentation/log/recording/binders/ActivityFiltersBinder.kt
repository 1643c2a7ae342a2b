/*
 * Binds the filter header row, in which two chips pick between all activities and bookmarked ones
 * only, and a text button opens a how-it-works view. Each bind puts the chip state from the item's
 * filter, then attaches listeners that send user choices out through two relays: the bookmarked
 * chip's checked state goes to filterBookmarkedRelay, and button clicks go to
 * howItWorksClicksRelay. The bookmarked chip's label is an icon, drawn by an ImageSpan inside a
 * short string of spaces, and its drawable is swapped whenever the chip is checked or unchecked.
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.log.recording.RecordingViewModel
import com.jakewharton.rxrelay2.Relay

class ActivityFiltersBinder (type: Int,
                             private val filterBookmarkedRelay: Relay<Boolean>,
                             private val howItWorksClicksRelay: Relay<Unit>)
    : ListItemBinder<ActivityFiltersListItem, ActivityFiltersViewHolder>(type) {

    override fun bindView(item: ActivityFiltersListItem, holder: ActivityFiltersViewHolder) {
        // bookmarked
        updateBookmark(item.filter == RecordingViewModel.ActivityFilter.BOOKMARKED, holder)
        // The listener is attached before the chip is checked below, so checking an unchecked
        // chipBookmarked there fires it and sends true to filterBookmarkedRelay during the bind.
        holder.chipBookmarked.setOnCheckedChangeListener { _, isChecked ->
            filterBookmarkedRelay.accept(isChecked)
            updateBookmark(isChecked, holder)
        }

        // choose
        when (item.filter) {
            RecordingViewModel.ActivityFilter.BOOKMARKED -> holder.chipBookmarked.isChecked = true
            else -> holder.chipAll.isChecked = true
        }


        // howItWorks
        holder.btnHowItWorks.setOnClickListener {
            howItWorksClicksRelay.accept(Unit)
        }
    }

    private fun updateBookmark(bookmarked: Boolean, holder: ActivityFiltersViewHolder) {
        val context = holder.itemView.context
        // The light drawable is used while the chip is checked. If the drawable can't be loaded,
        // the method returns and the chip keeps its earlier text.
        val bookmarkImg = ContextCompat.getDrawable(context, if (bookmarked) R.drawable.ic_bookmark_empty_light else R.drawable.ic_bookmark_empty)?.apply {
            // The icon is scaled to the chip's line height and keeps its aspect ratio: an 18x24
            // drawable with a line height of 40 gives a ratio of 0.75 and bounds of 30x40.
            val ratio = intrinsicWidth.toFloat() / intrinsicHeight
            val size: Int = holder.chipAll.lineHeight
            val w = (ratio * size).toInt()
            setBounds(0, 0, w, size)
        } ?: return

        SpannableStringBuilder(EMPTY_SPACES).also {
            // The span covers only index 1, the middle of the three spaces, so the icon has one
            // space on each side.
            it.setSpan(ImageSpan(bookmarkImg), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.chipBookmarked.text = SpannableString.valueOf(it)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ActivityFiltersViewHolder {
        return ActivityFiltersViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_activity_filters, parent, false)
        )
    }

    companion object {
        const val EMPTY_SPACES = "   "
    }
}
